// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.ui;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Makes the components of one registered class, through the given creator or else through the
 * class's (instance, parent, data) or (instance, parent, boolean, data) constructor.
 */
public class SimpleComponentHolder implements ComponentCreator {

    private final Class<? extends WXComponent> clazz;
    private final ComponentCreator creator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz) {
        this(clazz, null);
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        this.clazz = clazz;
        this.creator = creator;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        if (creator != null) {
            return creator.createInstance(instance, parent, basicComponentData);
        }
        try {
            Constructor<? extends WXComponent> constructor =
                    clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class);
            return constructor.newInstance(instance, parent, basicComponentData);
        } catch (NoSuchMethodException e) {
            try {
                Constructor<? extends WXComponent> constructor = clazz.getConstructor(WXSDKInstance.class,
                        WXVContainer.class, boolean.class, BasicComponentData.class);
                return constructor.newInstance(instance, parent, false, basicComponentData);
            } catch (NoSuchMethodException noConstructor) {
                throw new InstantiationException(clazz.getName() + " has no component constructor");
            }
        }
    }
}
