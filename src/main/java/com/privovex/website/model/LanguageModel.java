/*
 * Pairs a language's display string with a Locale and a code-name string.
 */
package com.privovex.website.model;

import java.util.Locale;

public class LanguageModel {
    public String language;
    public Locale language_code;
    public String language_code_name;
}
