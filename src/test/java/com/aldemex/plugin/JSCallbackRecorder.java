/*
 * Records every answer a module gives, from invoke or invokeAndKeepAlive alike, in one list in
 * call order. last returns the newest answer, or null when nothing came.
 */
package com.aldemex.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.bridge.JSCallback;

/**
 * Keeps what a module answers to its page, in order.
 */
public class JSCallbackRecorder implements JSCallback {

    public final List<Object> results = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        results.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        results.add(data);
    }

    public Object last() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
