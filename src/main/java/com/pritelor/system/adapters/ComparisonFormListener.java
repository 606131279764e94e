/*
 * Declares a callback that receives an item position for deleted items.
 */
package com.pritelor.system.adapters;

public interface ComparisonFormListener {

    void didDeleteItems(int ItemsPosition);
}
