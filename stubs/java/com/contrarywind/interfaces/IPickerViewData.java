// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.contrarywind.interfaces;

/**
 * An option that gives its own text for the picker's wheel.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
