package com.telrania.vampirer.pojos;

import java.util.List;

/**
 * Holds the editor's sticker sets, one drawable array per set button.
 */
public class vampirelistPojo {
    private List<int[]> list;

    public void setList(List<int[]> list) {
        this.list = list;
    }
}
