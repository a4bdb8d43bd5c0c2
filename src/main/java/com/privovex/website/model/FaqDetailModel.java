/*
 * Holds one question and its answer text.
 */
package com.privovex.website.model;

public class FaqDetailModel {
    public String question;
    public String answer;
}
