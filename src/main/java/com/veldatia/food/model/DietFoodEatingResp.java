/*
 * Maps a diet response holding macronutrient dashboard data, diet photos and data entries; each
 * photo and each entry carries only a calorie figure. Carbohydrate, fat and protein each have an
 * integer max plus double current and percentage values. They are three separate classes of
 * identical shape.
 */
package com.veldatia.food.model;

import java.util.List;

public class DietFoodEatingResp {

    public NurtiDashDataBean nurti_dash_data;
    public List<DietPhotosBean> diet_photos;
    public List<DataBean> data;

    public static class NurtiDashDataBean {

        public CarbohydrateBean carbohydrate;

        public FatBean fat;

        public ProteinBean protein;

        public static class CarbohydrateBean {
            public int max;
            public double current;
            public double percentage;
        }

        public static class FatBean {
            public int max;
            public double current;
            public double percentage;
        }

        public static class ProteinBean {
            public int max;
            public double current;
            public double percentage;
        }
    }

    /**
     * Photos and data entries are distinct classes that have the same single calorie field.
     */
    public static class DietPhotosBean {
        public double calory;
    }

    public static class DataBean {
        public double calory;
    }
}
