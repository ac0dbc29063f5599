package com.expensetracker;

public final class R {

    public static final class id {
        public static int btnSave = 2131230825;
        public static int btnDelete = 2131230820;
        public static int etAmount = 2131230921;
        public static int etDescription = 2131230926;
        public static int etDate = 2131230925;
        public static int etBudgetAmount = 2131230922;
        public static int etCategoryName = 2131230923;
        public static int etCustomIcon = 2131230924;
        public static int etSearch = 2131230927;
        public static int fabAdd = 2131230931;
        public static int fabAddBudget = 2131230932;
        public static int fabAddCategory = 2131230933;
        public static int barChart = 2131230808;
        public static int pieChart = 2131231105;
        public static int toolbar = 2131231236;
        public static int rvTransactions = 2131231134;
        public static int rvCategories = 2131231127;
        public static int rvCategoryBudgets = 2131231128;
        public static int rvCategorySummary = 2131231129;
        public static int rvColors = 2131231130;
        public static int rvIcons = 2131231131;
        public static int rvInsights = 2131231132;
        public static int rvRecentTransactions = 2131231133;
        public static int cardBudget = 2131230834;
        public static int cardBudgets = 2131230835;
        public static int cardCategories = 2131230836;
        public static int cardExpenseSummary = 2131230837;
        public static int cardInsight = 2131230838;
        public static int cardOverallBudget = 2131230839;
        public static int cardReports = 2131230840;
        public static int cardInsights = 2131230841;
        public static int spinnerCategory = 2131231176;
        public static int spinnerPaymentMethod = 2131231178;
        public static int spinnerBudgetCategory = 2131231175;
        public static int spinnerFilterCategory = 2131231177;
        public static int chipAll = 2131230852;
        public static int chipWeek = 2131230855;
        public static int chipMonth = 2131230853;
        public static int chipToday = 2131230854;
        public static int tvAmount = 2131231248;
        public static int tvBudgetCategory = 2131231249;
        public static int tvBudgetSpent = 2131231252;
        public static int tvBudgetPercentage = 2131231250;
        public static int tvBudgetRemaining = 2131231251;
        public static int tvBudgetStatus = 2131231253;
        public static int tvCategory = 2131231254;
        public static int tvCategoryIcon = 2131231255;
        public static int tvCategoryName = 2131231256;
        public static int tvCategoryType = 2131231257;
        public static int tvDate = 2131231258;
        public static int tvDescription = 2131231261;
        public static int tvPaymentMethod = 2131231278;
        public static int tvItem = 2131231266;
        public static int tvNoBudgets = 2131231269;
        public static int tvNoCategoryData = 2131231270;
        public static int tvNoData = 2131231271;
        public static int tvNoTransactions = 2131231273;
        public static int tvPercentage = 2131231279;
        public static int tvTotalExpense = 2131231285;
        public static int togglePeriod = 2131231235;
        public static int tvOverallBudgetAmount = 2131231274;
        public static int tvOverallSpent = 2131231277;
        public static int tvOverallRemaining = 2131231276;
        public static int tvOverallPercentage = 2131231275;
        public static int progressOverall = 2131231113;
        public static int tvDateRange = 2131231259;
        public static int tvPeriodLabel = 2131231280;
        public static int tvMonthAmount = 2131231267;
        public static int tvMonthLabel = 2131231268;
        public static int tvWeekAmount = 2131231286;
        public static int tvWeekLabel = 2131231287;
        public static int tvTodayAmount = 2131231283;
        public static int tvTodayLabel = 2131231284;
        public static int tvInsightDescription = 2131231263;
        public static int tvInsightIcon = 2131231264;
        public static int tvInsightTitle = 2131231265;
        public static int tvDefaultBadge = 2131231260;
        public static int tvSpendingTrend = 2131231281;
        public static int tvNoInsights = 2131231272;
        public static int tvExpenseAmount = 2131231262;
        public static int tvSummary = 2131231282;
        public static int vpExpenseSummary = 2131231302;
        public static int llPageIndicator = 2131230995;
        public static int indicator0 = 2131230974;
        public static int indicator1 = 2131230975;
        public static int indicator2 = 2131230976;
        public static int progressBar = 2131231111;
        public static int progressBudget = 2131231112;
        public static int budgetProgress = 2131230829;
        public static int btnViewAllTransactions = 2131230826;
        public static int action_export = 2131230781;
        public static int btnMonth = 2131230822;
        public static int btnPickDate = 2131230823;
        public static int btnResetFilters = 2131230824;
        public static int btnWeek = 2131230827;
        public static int btnYear = 2131230828;
        public static int btnDeleteCategory = 2131230821;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427361;
        public static int activity_add_transaction = 2131427356;
        public static int activity_budget = 2131427357;
        public static int activity_categories = 2131427358;
        public static int activity_expense_summary = 2131427359;
        public static int activity_insights = 2131427360;
        public static int activity_reports = 2131427362;
        public static int activity_transaction_history = 2131427363;
        public static int dialog_add_budget = 2131427380;
        public static int dialog_add_category = 2131427381;
        public static int item_budget = 2131427382;
        public static int item_category = 2131427383;
        public static int item_category_summary = 2131427384;
        public static int item_expense_summary_card = 2131427385;
        public static int item_icon_color = 2131427386;
        public static int item_insight = 2131427387;
        public static int item_transaction = 2131427388;

        private layout() {}
    }

    public static final class menu {
        public static int menu_expense_summary = 2131558400;

        private menu() {}
    }

    public static final class color {
        public static int background = 2131034142;
        public static int surface = 2131034894;
        public static int primary = 2131034875;
        public static int red = 2131034886;
        public static int green = 2131034216;
        public static int orange = 2131034874;
        public static int blue = 2131034147;
        public static int text_primary = 2131034902;
        public static int text_secondary = 2131034903;
        public static int text_hint = 2131034901;
        public static int primary_light = 2131034879;
        public static int primary_dark = 2131034876;
        public static int accent = 2131034137;
        public static int card_background = 2131034156;
        public static int chart_1 = 2131034161;
        public static int chart_2 = 2131034162;
        public static int chart_3 = 2131034163;
        public static int chart_4 = 2131034164;
        public static int chart_5 = 2131034165;
        public static int chart_6 = 2131034166;
        public static int chart_7 = 2131034167;
        public static int chart_8 = 2131034168;
        public static int error_bg = 2131034211;
        public static int info_bg = 2131034220;
        public static int success_bg = 2131034893;
        public static int warning_bg = 2131034906;
        public static int ic_launcher_background = 2131034219;

        private color() {}
    }

    public static final class string {
        public static int app_name = 2131755041;
        public static int delete = 2131755070;
        public static int amount = 2131755039;
        public static int description = 2131755071;
        public static int category = 2131755055;
        public static int payment_method = 2131755198;
        public static int date = 2131755067;
        public static int budget = 2131755050;
        public static int budgets = 2131755051;
        public static int set_budget = 2131755207;
        public static int cash = 2131755053;
        public static int credit_card = 2131755063;
        public static int debit_card = 2131755068;
        public static int mobile_banking = 2131755124;
        public static int bank_transfer = 2131755043;
        public static int wallet = 2131755216;
        public static int other = 2131755190;
        public static int filter = 2131755082;
        public static int search = 2131755202;
        public static int all_time = 2131755038;
        public static int this_month = 2131755211;
        public static int this_week = 2131755212;
        public static int today = 2131755213;
        public static int total_expenses = 2131755215;
        public static int no_transactions = 2131755189;
        public static int add = 2131755035;
        public static int cancel = 2131755052;
        public static int save = 2131755201;
        public static int edit = 2131755072;
        public static int categories = 2131755054;
        public static int category_name = 2131755058;
        public static int add_category = 2131755036;
        public static int edit_category = 2131755073;
        public static int reports = 2131755200;
        public static int expense_summary = 2131755078;
        public static int monthly_summary = 2131755126;
        public static int category_breakdown = 2131755056;
        public static int overall_budget = 2131755192;
        public static int category_budget = 2131755057;
        public static int expense = 2131755077;
        public static int remaining = 2131755199;
        public static int over_budget = 2131755191;
        public static int currency_code = 2131755064;
        public static int currency_name = 2131755065;
        public static int month_expense = 2131755125;
        public static int week_expense = 2131755217;
        public static int today_expense = 2131755214;
        public static int edit_transaction = 2131755074;
        public static int add_transaction = 2131755037;
        public static int default_category = 2131755069;
        public static int custom_category = 2131755066;

        private string() {}
    }

    public static final class drawable {
        public static int ic_add = 2131165325;
        public static int ic_search = 2131165343;
        public static int ic_expense_circle = 2131165330;
        public static int ic_income_circle = 2131165332;
        public static int ic_delete = 2131165329;
        public static int ic_export = 2131165331;
        public static int progress_background = 2131165418;
        public static int progress_background_white = 2131165419;
        public static int progress_drawable = 2131165420;
        public static int progress_green = 2131165421;
        public static int progress_orange = 2131165422;
        public static int progress_red = 2131165423;
        public static int bg_icon_selector = 2131165307;
        public static int bg_category_icon = 2131165306;
        public static int bg_insight_icon = 2131165308;
        public static int bg_badge = 2131165305;
        public static int indicator_dot_selected = 2131165345;
        public static int indicator_dot_unselected = 2131165346;
        public static int bg_status_green = 2131165309;
        public static int bg_status_orange = 2131165310;
        public static int bg_status_red = 2131165311;
        public static int ic_launcher_background = 2131165334;
        public static int ic_launcher_foreground = 2131165335;

        private drawable() {}
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {}
    }

    public static final class style {
        public static int Theme_ExpenseTracker = 2131821095;
        public static int Widget_App_Button = 2131821284;
        public static int Widget_App_CardView = 2131821285;
        public static int Widget_App_FloatingActionButton = 2131821286;

        private style() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {}
    }

    private R() {}
}
