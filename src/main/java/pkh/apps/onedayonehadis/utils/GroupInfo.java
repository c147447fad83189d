package pkh.apps.onedayonehadis.utils;

import java.util.ArrayList;

/**
 * One group of the search results: its label and the rows under it.
 */
public class GroupInfo {
    private String name;
    private ArrayList<ChildInfo> ayatList = new ArrayList<ChildInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ChildInfo> getAyatList() {
        return ayatList;
    }

    public void setAyatList(ArrayList<ChildInfo> ayatList) {
        this.ayatList = ayatList;
    }
}
