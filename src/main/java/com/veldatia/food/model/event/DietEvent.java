package com.veldatia.food.model.event;

import com.veldatia.food.model.RecordFood;

/**
 * Posted when a logged food was added (editType 1), changed (2) or deleted (3), with its meal,
 * its index in that meal's list and the food.
 */
public class DietEvent {
    private int timeType;
    private int editType;
    private int index;
    private RecordFood recordFood;

    public DietEvent setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public DietEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public DietEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public DietEvent setRecordFood(RecordFood recordFood) {
        this.recordFood = recordFood;
        return this;
    }

    public int getEditType() {
        return editType;
    }
}
