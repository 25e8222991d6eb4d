// Stand-in for the map SDK's input tips query (com.amap.api.services.help.InputtipsQuery): the typed
// keyword and a city that only ranks that city's places first.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
