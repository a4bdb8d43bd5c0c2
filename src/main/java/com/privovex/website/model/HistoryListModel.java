/*
 * Groups the one-row entries listed under one year; the list starts empty.
 */
package com.privovex.website.model;

import selderio.android.lib.DataModel_OneRow;

import java.util.ArrayList;

public class HistoryListModel {
    public String year;
    public ArrayList<DataModel_OneRow> model_list = new ArrayList<>();
}
