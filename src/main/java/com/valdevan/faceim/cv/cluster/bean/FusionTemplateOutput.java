/*
 * Gson target that lists templates, each with an id, three icon strings for the normal, selected
 * and locked states, and locked, limited and gray flags.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FusionTemplateOutput {
    @SerializedName("templates")
    public List<Template> templates;

    /**
     * Relies on each template's own toString, so logging the output shows every field of every
     * template.
     */
    @Override
    public String toString() {
        return "FusionTemplateOutput{" +
                "templates=" + templates +
                '}';
    }

    public static class Template {
        @SerializedName("id")
        public int id;
        @SerializedName("icon")
        public String icon;
        @SerializedName("selected_icon")
        public String selectedIcon;
        @SerializedName("locked_icon")
        public String lockedIcon;
        @SerializedName("locked")
        public boolean locked;
        @SerializedName("limited")
        public boolean limited;
        @SerializedName("gray")
        public boolean gray;

        @Override
        public String toString() {
            // Prints the icon fields under their JSON key names, selected_icon and locked_icon,
            // rather than the Java field names.
            return "Template{" +
                    "id=" + id +
                    ", icon='" + icon + '\'' +
                    ", selected_icon='" + selectedIcon + '\'' +
                    ", locked_icon='" + lockedIcon + '\'' +
                    ", locked=" + locked +
                    ", limited=" + limited +
                    ", gray=" + gray +
                    '}';
        }
    }
}
