/*
 * Holds one hadith's data as plain strings: an Arabic and a translated rawi and matan, plus a
 * title (judul), the pesan text and the hadith number. ExpandableListAdapter reads these through
 * the paired getters to fill its child rows.
 */
package pkh.apps.onedayonehadis.utils;

public class ChildInfo {
    /**
     * The fields are package-private and start as null, so a getter returns null until its setter
     * has run. The adapter concatenates these values into share text, where a null appears as
     * "null".
     */
    String rawi_arab;
    String matan_arab;
    String rawi_id;
    String matan_id;
    String judul;
    String pesan;
    /**
     * The hadith number is kept as a String, like the text key of the bookmark table.
     */
    String no_hadis;

    public String getNoHadis() {
        return no_hadis;
    }

    public void setNoHadis(String no_hadis) {
        this.no_hadis = no_hadis;
    }

    public String getRawiArab() {
        return rawi_arab;
    }

    public void setRawiArab(String rawi_arab) {
        this.rawi_arab = rawi_arab;
    }

    public String getRawiID() {
        return rawi_id;
    }

    public void setRawiID(String rawi_id) {
        this.rawi_id = rawi_id;
    }

    public String getMatanArab() {
        return matan_arab;
    }

    public void setMatanArab(String matan_arab) {
        this.matan_arab = matan_arab;
    }

    public String getMatanID() {
        return matan_id;
    }

    public void setMatanID(String matan_id) {
        this.matan_id = matan_id;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

}
