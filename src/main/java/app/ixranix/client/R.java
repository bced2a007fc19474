package app.ixranix.client;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131099810;
    }

    public static final class drawable {
        private drawable() {}

        public static int android12splash = 2131230885;

        public static int background = 2131230940;

        public static int ic_launcher_foreground = 2131231204;

        public static int ic_stat_notification = 2131231218;

        public static int launch_background = 2131231221;

        public static int splash = 2131231466;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131755008;
    }

    public static final class string {
        private string() {}

        public static int application_label = 2131951652;

        public static int default_web_client_id = 2131951719;

        public static int gcm_defaultSenderId = 2131951815;

        public static int google_api_key = 2131951820;

        public static int google_app_id = 2131951821;

        public static int google_crash_reporting_api_key = 2131951822;

        public static int google_storage_bucket = 2131951823;

        public static int project_id = 2131952019;
    }

    public static final class style {
        private style() {}

        public static int LaunchTheme = 2132017483;

        public static int NormalTheme = 2132017507;
    }
}
