package ir.rensaza.vendor;

/**
 * R class provides access to application resources
 */
public final class R {
    private R() {
        // Prevent instantiation
    }

    public static final class color {
        private color() {
            // Prevent instantiation
        }
        
        public static int black = 0x7f020002;
        public static int purple_200 = 0x7f020007;
        public static int purple_500 = 0x7f020008;
        public static int purple_700 = 0x7f020009;
        public static int teal_200 = 0x7f02000a;
        public static int teal_700 = 0x7f02000b;
        public static int white = 0x7f02000e;
    }

    public static final class drawable {
        private drawable() {
            // Prevent instantiation
        }
        
        public static int ic_dashboard = 0x7f040008;
        public static int ic_launcher_background = 0x7f040009;
        public static int ic_launcher_foreground = 0x7f04000a;
        public static int ic_management = 0x7f04000b;
        public static int ic_orders = 0x7f04000c;
        public static int ic_products = 0x7f04000d;
        public static int ic_reviews = 0x7f04000e;
        public static int ic_trending_up = 0x7f04000f;
        public static int logo_vendor = 0x7f040010;
    }

    public static final class mipmap {
        private mipmap() {
            // Prevent instantiation
        }
        
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_foreground = 0x7f090001;
        public static int ic_launcher_round = 0x7f090002;
    }

    public static final class font {
        private font() {
            // Prevent instantiation
        }
        
        public static int iranyekan_bold = 0x7f050000;
        public static int iranyekan_regular = 0x7f050001;
    }

    public static final class string {
        private string() {
            // Prevent instantiation
        }
        
        public static int app_name = 0x7f0b0001;
    }

    public static final class style {
        private style() {
            // Prevent instantiation
        }
        
        public static int Theme_RensazaVendor = 0x7f0c0008;
    }

    public static final class xml {
        private xml() {
            // Prevent instantiation
        }
        
        public static int backup_rules = 0x7f0e0000;
        public static int data_extraction_rules = 0x7f0e0001;
        public static int file_paths = 0x7f0e0002;
        public static int network_security_config = 0x7f0e0003;
    }

    public static final class raw {
        private raw() {
            // Prevent instantiation
        }
        
        public static int order_sound = 0x7f0a0000;
    }
}
