package com.google.accompanist.drawablepainter;

public final class R {
    private R() {
    }

    public static final class id {
        public static int accessibility_custom_action_0;
        public static int accessibility_custom_action_1;
        public static int accessibility_custom_action_10;
        public static int accessibility_custom_action_11;
        public static int accessibility_custom_action_12;
        public static int accessibility_custom_action_13;
        public static int accessibility_custom_action_14;
        public static int accessibility_custom_action_15;
        public static int accessibility_custom_action_16;
        public static int accessibility_custom_action_17;
        public static int accessibility_custom_action_18;
        public static int accessibility_custom_action_19;
        public static int accessibility_custom_action_2;
        public static int accessibility_custom_action_20;
        public static int accessibility_custom_action_21;
        public static int accessibility_custom_action_22;
        public static int accessibility_custom_action_23;
        public static int accessibility_custom_action_24;
        public static int accessibility_custom_action_25;
        public static int accessibility_custom_action_26;
        public static int accessibility_custom_action_27;
        public static int accessibility_custom_action_28;
        public static int accessibility_custom_action_29;
        public static int accessibility_custom_action_3;
        public static int accessibility_custom_action_30;
        public static int accessibility_custom_action_31;
        public static int accessibility_custom_action_4;
        public static int accessibility_custom_action_5;
        public static int accessibility_custom_action_6;
        public static int accessibility_custom_action_7;
        public static int accessibility_custom_action_8;
        public static int accessibility_custom_action_9;
        public static int androidx_compose_ui_view_composition_context;
        public static int compose_view_saveable_id_tag;
        public static int consume_window_insets_tag;
        public static int hide_in_inspector_tag;
        public static int inspection_slot_table_set;
        public static int wrapped_composition_tag;

        private id() {
        }

        static {
            R.id.wrapped_composition_tag = 2131362985;
            R.id.hide_in_inspector_tag = 2131362409;
            R.id.compose_view_saveable_id_tag = 2131362242;
            R.id.androidx_compose_ui_view_composition_context = 2131361901;
            R.id.consume_window_insets_tag = 2131362251;
            R.id.inspection_slot_table_set = 2131362432;
            R.id.accessibility_custom_action_0 = 2131361812;
            R.id.accessibility_custom_action_1 = 2131361813;
            R.id.accessibility_custom_action_2 = 2131361824;
            R.id.accessibility_custom_action_3 = 2131361835;
            R.id.accessibility_custom_action_4 = 2131361838;
            R.id.accessibility_custom_action_5 = 2131361839;
            R.id.accessibility_custom_action_6 = 2131361840;
            R.id.accessibility_custom_action_7 = 2131361841;
            R.id.accessibility_custom_action_8 = 2131361842;
            R.id.accessibility_custom_action_9 = 2131361843;
            R.id.accessibility_custom_action_10 = 2131361814;
            R.id.accessibility_custom_action_11 = 2131361815;
            R.id.accessibility_custom_action_12 = 2131361816;
            R.id.accessibility_custom_action_13 = 2131361817;
            R.id.accessibility_custom_action_14 = 2131361818;
            R.id.accessibility_custom_action_15 = 2131361819;
            R.id.accessibility_custom_action_16 = 2131361820;
            R.id.accessibility_custom_action_17 = 2131361821;
            R.id.accessibility_custom_action_18 = 2131361822;
            R.id.accessibility_custom_action_19 = 2131361823;
            R.id.accessibility_custom_action_20 = 2131361825;
            R.id.accessibility_custom_action_21 = 2131361826;
            R.id.accessibility_custom_action_22 = 2131361827;
            R.id.accessibility_custom_action_23 = 2131361828;
            R.id.accessibility_custom_action_24 = 2131361829;
            R.id.accessibility_custom_action_25 = 2131361830;
            R.id.accessibility_custom_action_26 = 2131361831;
            R.id.accessibility_custom_action_27 = 2131361832;
            R.id.accessibility_custom_action_28 = 2131361833;
            R.id.accessibility_custom_action_29 = 2131361834;
            R.id.accessibility_custom_action_30 = 2131361836;
            R.id.accessibility_custom_action_31 = 2131361837;
        }
    }

    public static final class color {
        public static int vector_tint_color;
        public static int vector_tint_theme_color;

        private color() {
        }

        static {
            R.color.vector_tint_theme_color = 2131100498;
            R.color.vector_tint_color = 2131100497;
        }
    }

    public static final class style {
        public static int DialogWindowTheme;

        private style() {
        }

        static {
            R.style.DialogWindowTheme = 2132017446;
        }
    }

    public static final class string {
        public static int close_drawer;
        public static int close_sheet;
        public static int default_error_message;
        public static int default_popup_window_title;
        public static int dropdown_menu;
        public static int in_progress;
        public static int indeterminate;
        public static int navigation_menu;
        public static int not_selected;
        public static int off;
        public static int on;
        public static int range_end;
        public static int range_start;
        public static int selected;
        public static int tab;
        public static int template_percent;

        private string() {
        }

        static {
            R.string.off = 2131951987;
            R.string.on = 2131951997;
            R.string.range_start = 2131952024;
            R.string.range_end = 2131952023;
            R.string.in_progress = 2131951826;
            R.string.indeterminate = 2131951827;
            R.string.template_percent = 2131952104;
            R.string.selected = 2131952048;
            R.string.not_selected = 2131951982;
            R.string.tab = 2131952103;
            R.string.navigation_menu = 2131951980;
            R.string.close_sheet = 2131951687;
            R.string.dropdown_menu = 2131951721;
            R.string.close_drawer = 2131951686;
            R.string.default_error_message = 2131951716;
            R.string.default_popup_window_title = 2131951718;
        }
    }
}
