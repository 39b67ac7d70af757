/*
 * Pairs a date string with a list of TreatRecordBean entries. The constructor and setList copy the
 * given entries into the record's own list rather than keeping the caller's list, and a null
 * argument throws from addAll.
 */
package com.dravovo.common.bean;

import java.util.ArrayList;
import java.util.List;

public class TreatRecord {

    private String date;
    private List<TreatRecordBean> list = new ArrayList<>();

    public TreatRecord(String date, List<TreatRecordBean> list) {
        this.date = date;
        this.list.clear();
        this.list.addAll(list);
    }

    public String getDate() {
        return date;
    }


    public List<TreatRecordBean> getList() {
        // Returns the internal list itself, so edits made through it change this record.
        return list;
    }

    public void setList(List<TreatRecordBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public String toString() {
        return "TreatRecord{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
