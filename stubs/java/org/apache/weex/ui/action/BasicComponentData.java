// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.ui.action;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a page said about one component: its ref, its type and the events it listens to.
 */
public class BasicComponentData {

    private final String ref;
    private final String componentType;
    private final Set<String> events = new LinkedHashSet<>();

    public BasicComponentData(String ref, String componentType) {
        this.ref = ref;
        this.componentType = componentType;
    }

    public String getRef() {
        return ref;
    }

    public String getComponentType() {
        return componentType;
    }

    public Set<String> getEvents() {
        return events;
    }
}
