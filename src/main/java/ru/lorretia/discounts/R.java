package ru.lorretia.discounts;

public final class R {

    /**
     * This private constructor shall never be called.
     */
    private R() {
    }

    public static final class style {
        public static final int Theme_Discounts = 2131952202;

        /**
         * This private constructor shall never be called.
         */
        private style() {
        }
    }

    public static final class string {
        public static final int about = 2131886107;

        public static final int api_url = 2131886114;

        public static final int app_name = 2131886115;

        public static final int back = 2131886120;

        public static final int caterories = 2131886134;

        public static final int coupons = 2131886158;

        public static final int native_ad_body_text = 2131886312;

        public static final int native_ad_call_to_action_text = 2131886313;

        public static final int native_ad_domain_text = 2131886314;

        public static final int native_ad_sponsored_text = 2131886315;

        public static final int native_ad_title_text = 2131886316;

        public static final int native_ad_warning_text = 2131886317;

        public static final int native_appinstall_price_text = 2131886318;

        public static final int shops = 2131886336;

        public static final int valid_until = 2131886343;

        /**
         * This private constructor shall never be called.
         */
        private string() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;

        public static final int ic_launcher_adaptive_back = 2131689473;

        public static final int ic_launcher_adaptive_fore = 2131689474;

        public static final int ic_launcher_round = 2131689475;

        /**
         * This private constructor shall never be called.
         */
        private mipmap() {
        }
    }

    public static final class menu {
        public static final int main_bottom = 2131623936;

        /**
         * This private constructor shall never be called.
         */
        private menu() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492893;

        public static final int category_item = 2131492894;

        public static final int coupon_detail_bottom_sheet = 2131492895;

        public static final int cupon_item = 2131492896;

        public static final int fragment_about = 2131492922;

        public static final int fragment_categories = 2131492923;

        public static final int fragment_cupons = 2131492924;

        public static final int fragment_stores = 2131492925;

        public static final int list_item_yandexads = 2131492928;

        public static final int store_item = 2131493018;

        public static final int stores_detail_bottom_sheet = 2131493019;

        /**
         * This private constructor shall never be called.
         */
        private layout() {
        }
    }

    public static final class id {
        public static final int about = 2131296270;

        public static final int aboutDescription = 2131296271;

        public static final int aboutImage = 2131296272;

        public static final int actionButton = 2131296309;

        public static final int age = 2131296341;

        public static final int appVersion = 2131296352;

        public static final int arrowRight = 2131296354;

        public static final int barrier_body = 2131296366;

        public static final int barrier_domain = 2131296367;

        public static final int barrier_footer = 2131296368;

        public static final int barrier_media = 2131296369;

        public static final int barrier_rating = 2131296370;

        public static final int barrier_top = 2131296371;

        public static final int body = 2131296380;

        public static final int bottomSheetLayout = 2131296383;

        public static final int bottom_nav = 2131296384;

        public static final int call_to_action = 2131296392;

        public static final int category = 2131296396;

        public static final int categoryName = 2131296397;

        public static final int clear = 2131296410;

        public static final int code_view = 2131296417;

        public static final int components = 2131296419;

        public static final int couponCode = 2131296431;

        public static final int couponCopy = 2131296432;

        public static final int couponData = 2131296433;

        public static final int couponExpired = 2131296434;

        public static final int couponHeader = 2131296435;

        public static final int cupons = 2131296437;

        public static final int cv = 2131296442;

        public static final int domain = 2131296483;

        public static final int favicon = 2131296513;

        public static final int feedback = 2131296515;

        public static final int goShopText = 2131296536;

        public static final int goToShop = 2131296537;

        public static final int icon = 2131296552;

        public static final int image = 2131296561;

        public static final int imageLoader = 2131296562;

        public static final int info_view = 2131296568;

        public static final int itemLayout = 2131296578;

        public static final int loader = 2131296611;

        public static final int main_fragment_container = 2131296614;

        public static final int media = 2131296640;

        public static final int name = 2131296677;

        public static final int native_ad_view = 2131296678;

        public static final int networkErrorDescription = 2131296699;

        public static final int networkErrorHeader = 2131296700;

        public static final int networkErrorImage = 2131296701;

        public static final int networkErrorPanel = 2131296702;

        public static final int noResultDescrpition = 2131296706;

        public static final int noResultHeader = 2131296707;

        public static final int noResultImage = 2131296708;

        public static final int noResultPanel = 2131296709;

        public static final int price = 2131296756;

        public static final int rating = 2131296760;

        public static final int recyler = 2131296766;

        public static final int review_count = 2131296769;

        public static final int rv_categories = 2131296779;

        public static final int rv_couponsDetails = 2131296780;

        public static final int rv_stores = 2131296781;

        public static final int search = 2131296792;

        public static final int search_edit = 2131296797;

        public static final int search_view = 2131296803;

        public static final int sendEmailText = 2131296808;

        public static final int share = 2131296809;

        public static final int shareAppButton = 2131296810;

        public static final int shopDescr = 2131296813;

        public static final int shopImage = 2131296814;

        public static final int shopLayout = 2131296815;

        public static final int shopName = 2131296816;

        public static final int skeletonLayout = 2131296822;

        public static final int skeleton_ads = 2131296823;

        public static final int skeleton_image = 2131296824;

        public static final int skeleton_image1 = 2131296825;

        public static final int skeleton_text1 = 2131296826;

        public static final int skeleton_text2 = 2131296827;

        public static final int skeleton_text3 = 2131296828;

        public static final int sponsored = 2131296841;

        public static final int storeDetailCloseBtn = 2131296861;

        public static final int storeName = 2131296862;

        public static final int stores = 2131296863;

        public static final int subname = 2131296867;

        public static final int swipeRefreshLayout = 2131296869;

        public static final int title = 2131296905;

        public static final int view = 2131296942;

        public static final int warning = 2131296951;

        /**
         * This private constructor shall never be called.
         */
        private id() {
        }
    }

    public static final class drawable {
        public static final int baseline_info = 2131165305;

        public static final int close_button = 2131165315;

        public static final int green_round = 2131165356;

        public static final int ic_arrow_right = 2131165358;

        public static final int ic_close = 2131165367;

        public static final int ic_close_modal = 2131165368;

        public static final int ic_content_copy = 2131165369;

        public static final int ic_go_shop = 2131165370;

        public static final int ic_info = 2131165371;

        public static final int ic_launcher_background = 2131165373;

        public static final int ic_launcher_foreground = 2131165374;

        public static final int ic_network_error = 2131165383;

        public static final int ic_receipt = 2131165384;

        public static final int ic_receipt_white = 2131165385;

        public static final int ic_search = 2131165386;

        public static final int ic_share = 2131165388;

        public static final int ic_storefront = 2131165389;

        public static final int ic_view_list = 2131165390;

        public static final int navigation_view_colored = 2131165546;

        public static final int no_search_data = 2131165547;

        public static final int promo_black_round = 2131165562;

        public static final int swipe_line = 2131165563;

        public static final int swipe_view_bk = 2131165564;

        /**
         * This private constructor shall never be called.
         */
        private drawable() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;

        public static final int colorNavBk = 2131034160;

        public static final int couponDescription = 2131034172;

        public static final int couponDivider = 2131034173;

        public static final int couponGreen = 2131034174;

        public static final int couponTitle = 2131034175;

        public static final int gray_item = 2131034240;

        public static final int ic_launcher_background = 2131034243;

        public static final int purple_200 = 2131034938;

        public static final int purple_500 = 2131034939;

        public static final int purple_700 = 2131034940;

        public static final int skeleton_background = 2131034947;

        public static final int storeDescr = 2131034950;

        public static final int swipe_line = 2131034951;

        public static final int teal_200 = 2131034958;

        public static final int teal_700 = 2131034959;

        public static final int white = 2131034962;

        public static final int white80 = 2131034963;

        /**
         * This private constructor shall never be called.
         */
        private color() {
        }
    }

    public static final class anim {
        public static final int bounce = 2130771980;

        public static final int fade_in = 2130771997;

        /**
         * This private constructor shall never be called.
         */
        private anim() {
        }
    }
}
