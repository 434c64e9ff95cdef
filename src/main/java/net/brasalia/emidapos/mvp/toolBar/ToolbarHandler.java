/*
 * Links a menu action that takes an item id with a view that opens a class.
 */
package net.brasalia.emidapos.mvp.toolBar;

public interface ToolbarHandler {
    interface View {
        void onViewOptionsItemSelected(Class idClass);
    }

    interface Actions {
        void onActionOptionsItemSelected(int id);
    }
}
