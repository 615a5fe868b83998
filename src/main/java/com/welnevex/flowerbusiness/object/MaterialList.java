/*
 * Keeps two lists of Material, selected and unselected, and can stamp each item's select flag to
 * match the list it sits in.
 */
package com.welnevex.flowerbusiness.object;

import java.util.List;

public class MaterialList {

    private List<Material> selected;
    private List<Material> unselected;

    public List<Material> getSelected() {
        return selected;
    }

    public void setSelected(List<Material> selected) {
        this.selected = selected;
    }

    public List<Material> getUnselected() {
        return unselected;
    }

    public void setUnselected(List<Material> unselected) {
        this.unselected = unselected;
    }

    /**
     * Sets select to 1 on every item in selected; the list starts null, so setSelected must be
     * called first or this throws NullPointerException.
     */
    public void setSelect() {
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).setSelect(1);
        }
    }

    /**
     * Mirror of setSelect: marks every item in unselected with 0, with the same precondition that
     * setUnselected has run.
     */
    public void setUnSelect() {
        for (int i = 0; i < unselected.size(); i++) {
            unselected.get(i).setSelect(0);
        }
    }
}
