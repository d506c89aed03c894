package org.lanbetec.audiowaves;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int aw_ball_diameter = 0x7f040051;
        public static int aw_color_gradient_end = 0x7f040052;
        public static int aw_color_gradient_start = 0x7f040053;
        public static int aw_color_is_gradient = 0x7f040054;
        public static int aw_color_uniform = 0x7f040055;
        public static int aw_format = 0x7f040056;
        public static int aw_gravity = 0x7f040057;
        public static int aw_height = 0x7f040058;
        public static int aw_line_border_radius = 0x7f040059;
        public static int aw_line_height = 0x7f04005a;
        public static int aw_line_min_height = 0x7f04005b;
        public static int aw_line_min_with = 0x7f04005c;
        public static int aw_line_spacing = 0x7f04005d;
        public static int aw_line_with = 0x7f04005e;
        public static int aw_num_waves = 0x7f04005f;
        public static int aw_width = 0x7f040060;


        private attr() {
        }
    }

    public static final class drawable {
        public static int ball = 0x7f080097;
        public static int rounded_gradient = 0x7f08019b;
        public static int rounded_line = 0x7f08019c;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom = 0x7f090086;
        public static int center = 0x7f0900d2;
        public static int horizonal_lines = 0x7f0901df;
        public static int horizontal_balls = 0x7f0901e0;
        public static int left = 0x7f090232;
        public static int right = 0x7f090328;
        public static int top = 0x7f090415;
        public static int vertical_balls = 0x7f09048b;
        public static int vertical_lines = 0x7f09048c;


        private id() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f13003b;


        private string() {
        }
    }

    public static final class styleable {
        public static int audiowaves__style_aw_ball_diameter = 0x00000000;
        public static int audiowaves__style_aw_color_gradient_end = 0x00000001;
        public static int audiowaves__style_aw_color_gradient_start = 0x00000002;
        public static int audiowaves__style_aw_color_is_gradient = 0x00000003;
        public static int audiowaves__style_aw_color_uniform = 0x00000004;
        public static int audiowaves__style_aw_format = 0x00000005;
        public static int audiowaves__style_aw_gravity = 0x00000006;
        public static int audiowaves__style_aw_height = 0x00000007;
        public static int audiowaves__style_aw_line_border_radius = 0x00000008;
        public static int audiowaves__style_aw_line_height = 0x00000009;
        public static int audiowaves__style_aw_line_min_height = 0x0000000a;
        public static int audiowaves__style_aw_line_min_with = 0x0000000b;
        public static int audiowaves__style_aw_line_spacing = 0x0000000c;
        public static int audiowaves__style_aw_line_with = 0x0000000d;
        public static int audiowaves__style_aw_num_waves = 0x0000000e;
        public static int audiowaves__style_aw_width = 0x0000000f;
        public static int[] audiowaves__style = new int[]{
                0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f040056, 0x7f040057, 0x7f040058,
                0x7f040059, 0x7f04005a, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f040060
        };

        private styleable() {
        }
    }
}
