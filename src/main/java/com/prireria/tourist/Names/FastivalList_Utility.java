/*
 * Holds one festival entry as plain strings: id, name, history, celebration text, image and two
 * list background colors. All values are set once by the constructor and only read back through
 * getters, so an instance does not change after it is built.
 */
package com.prireria.tourist.Names;

public class FastivalList_Utility {
    String fastivalName,fastivalImage,fastivalHistory,fastivalCelebration,fastivalId,ListbackColor,ListbackSecondColor;

    /**
     * Arguments come in the order id, name, history, celebration, image, first color, second
     * color, which is not the field declaration order. Callers must follow this parameter order,
     * or values come back from the wrong getters.
     */
    public FastivalList_Utility(String fastivalId,String fastivalName,
                                String fastivalHistory, String fastivalCelebration,
                                String fastivalImage,String ListbackColor,String ListbackSecondColor){
        this.fastivalId = fastivalId;
        this.fastivalName = fastivalName;
        this.fastivalImage = fastivalImage;
        this.fastivalHistory = fastivalHistory;
        this.fastivalCelebration = fastivalCelebration;
        this.ListbackColor = ListbackColor;
        this.ListbackSecondColor = ListbackSecondColor;
    }

    public String getFastivalCelebration() {
        return fastivalCelebration;
    }

    public String getFastivalHistory() {
        return fastivalHistory;
    }

    public String getFastivalId() {
        return fastivalId;
    }

    public String getFastivalImage() {
        return fastivalImage;
    }

    public String getFastivalName() {
        return fastivalName;
    }

    public String getListbackColor() {
        return ListbackColor;
    }

    public String getListbackSecondColor() {
        return ListbackSecondColor;
    }
}
