/*
 * Plain data record that pairs a ringtone's title with its download URI. Both fields stay null
 * until their setters are called.
 */
package com.dorsaro.sindhitipno.Model;

public class RingtoneDetailModel {
    private String ringtoneTitle;
    private String downloadURI;

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }
}
