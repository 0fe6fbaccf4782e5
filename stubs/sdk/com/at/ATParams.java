/*
 * Stand-in for com.at.ATParams of the AT Internet tagging SDK (analytics): gathers one hit's
 * parameters (page, level 2, custom criteria, search keywords, click) under the SDK's parameter
 * names; xt_sendTag hands the hit to ATTag, which logs it instead of sending it.
 */
package com.at;

import java.util.LinkedHashMap;
import java.util.Map;

public class ATParams {

    public enum clicType {
        action
    }

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setPage(String page) {
        params.put("p", page);
    }

    public void setLevel2(String level2) {
        params.put("s2", level2);
    }

    public void setCustomCritera(String id, String value) {
        params.put("x" + id, value);
    }

    public void setSearchEngineKeywords(String keywords, String numberOfHits) {
        params.put("mc", keywords);
        params.put("np", numberOfHits);
    }

    public void xt_click(String level2, String name, clicType type) {
        params.put("s2", level2);
        params.put("p", name);
        params.put("clic", type.name());
    }

    public void xt_sendTag() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append('&').append(param.getKey()).append('=').append(param.getValue());
        }
        ATTag.send(query.toString());
    }
}
