// Stand-in for AMap search (com.amap.api.services.help.InputtipsQuery); the stand-in Inputtips does not read it.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }

    public void setCityLimit(boolean cityLimit) {
    }
}
