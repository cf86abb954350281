// Stand-in for xUtils 2 (com.lidroid.xutils): the parameters of a request (query string, form fields, files).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** Each entry is {name, value}; a body value is a String or a File. */
    public final List<Object[]> queryParams = new ArrayList<>();
    public final List<Object[]> bodyParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }
}
