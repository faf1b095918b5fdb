/*
 * Groups int arrays of attribute ids by the widget or layout they style, each held in a public
 * static field. Within every array the values run in strictly ascending order, so none repeats
 * inside one array. Arrays share values freely, and a value's position in its array is its index.
 * Reordering, inserting or removing entries shifts the index of every later entry for any code
 * that reads by position. The class is abstract and has only static fields, so it is never
 * instantiated to use them.
 */
package app.styles;

/**
 * Styleable attribute id arrays.
 */
public abstract class StyleableAttributes {
    /**
     * The three smaller ids come first and the five larger ones follow, which keeps the array
     * ascending.
     */
    public static final int[] actionBarAttrs = {
            16842964,
            16843919,
            16844096,
            2130903381,
            2130903403,
            2130903620,
            2130903621,
            2130903888
    };
    /**
     * Two entries, so only indexes 0 and 1 exist.
     */
    public static final int[] alertDialogAttrs = {
            2130903617,
            2130903618
    };
    /**
     * The entries at the end also appear in several other arrays below; an id that is shared this
     * way sits at a different index in each array.
     */
    public static final int[] appBarAttrs = {
            16843039,
            16843840,
            2130903113,
            2130903124,
            2130903125,
            2130903126,
            2130903127,
            2130903128,
            2130903130,
            2130903131,
            2130903132,
            2130903464,
            2130903761,
            2130903763,
            2130903764,
            2130903767,
            2130903840,
            2130903843
    };
    /**
     * Holds 42 ascending entries; a new id must go in at its sorted position, and that moves the
     * index of each entry after it.
     */
    public static final int[] autoCompleteAttrs = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903193,
            2130903194,
            2130903197,
            2130903198,
            2130903200,
            2130903201,
            2130903202,
            2130903204,
            2130903205,
            2130903206,
            2130903207,
            2130903208,
            2130903209,
            2130903210,
            2130903215,
            2130903216,
            2130903217,
            2130903219,
            2130903234,
            2130903235,
            2130903236,
            2130903237,
            2130903238,
            2130903239,
            2130903240,
            2130903394,
            2130903476,
            2130903488,
            2130903492,
            2130903821,
            2130903840,
            2130903843,
            2130903850,
            2130903968,
            2130903977
    };
    /**
     * Every value here is from the larger range, so the array starts at index 0 with the smallest
     * of them.
     */
    public static final int[] badgeAttrs = {
            2130903192,
            2130903211,
            2130903212,
            2130903213,
            2130903837,
            2130903856,
            2130903857
    };
    /**
     * Holds two consecutive-looking ids that are not adjacent numbers; only order, not spacing, is
     * kept.
     */
    public static final int[] barAttrs = {
            2130903230,
            2130903233
    };
    public static final int[] borderAttrs = {
            2130903231,
            2130903681,
            2130903838
    };
    /**
     * Its first value is the same as the only entry of buttonAttrs, so changing that id affects
     * both arrays.
     */
    public static final int[] bottomSheetAttrs = {
            2130903122,
            2130903123
    };
    public static final int[] buttonAttrs = {
            2130903122
    };
    /**
     * Two entries, kept in ascending order like the others.
     */
    public static final int[] cardAttrs = {
            2130903533,
            2130903624
    };
    /**
     * Two smaller ids precede one larger id.
     */
    public static final int[] checkboxAttrs = {
            16843017,
            16843264,
            2130903461
    };
    public static final int[] chipAttrs = {
            16843296
    };
    /**
     * Holds 21 ascending entries; several of its ids also appear in navigationAttrs and
     * appBarAttrs.
     */
    public static final int[] colorAttrs = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903113,
            2130903114,
            2130903317,
            2130903381,
            2130903487,
            2130903489,
            2130903490,
            2130903491,
            2130903493,
            2130903494,
            2130903821,
            2130903840,
            2130903843,
            2130903890,
            2130903891
    };
    public static final int[] dividerAttrs = {
            2130903191,
            2130903837,
            2130903857
    };
    /**
     * The last three entries are consecutive values at the top of the range used in this class.
     */
    public static final int[] drawerAttrs = {
            16843277,
            2130903342,
            2130903343,
            2130903344,
            2130903345,
            2130903748,
            2130903807,
            2130904073,
            2130904074,
            2130904075
    };
    public static final int[] editTextAttrs = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130903517,
            2130903526,
            2130903527,
            2130903534,
            2130903535,
            2130903539
    };
    /**
     * Holds exactly the same two values, in the same order, as fabAttrs, but the two arrays are
     * distinct objects.
     */
    public static final int[] expandableAttrs = {
            2130903166,
            2130904046
    };
    public static final int[] fabAttrs = {
            2130903166,
            2130904046
    };
    public static final int[] flowAttrs = {
            2130903840,
            2130903843
    };
    /**
     * Shares its last two values with imageAttrs; only the first entry differs.
     */
    public static final int[] gridAttrs = {
            16843958,
            16844159,
            2130903623
    };
    public static final int[] imageAttrs = {
            16842804,
            16844159,
            2130903623
    };
    public static final int[] inputAttrs = {
            2130903742,
            2130903895,
            2130904003
    };
    public static final int[] labelAttrs = {
            2130903681
    };
    public static final int[] listAttrs = {
            2130903129
    };
    /**
     * Nearly consecutive values, with one gap in the run, still in ascending order.
     */
    public static final int[] menuAttrs = {
            2130903312,
            2130903313,
            2130903314,
            2130903315,
            2130903316,
            2130903318,
            2130903319,
            2130903320,
            2130903321,
            2130903322
    };
    /**
     * Starts with one smaller id, then seven larger ids ascending.
     */
    public static final int[] navigationAttrs = {
            16843039,
            2130903076,
            2130903089,
            2130903110,
            2130903113,
            2130903114,
            2130903381,
            2130903687
    };
    /**
     * 26 values in one ascending run with a single gap near the end; positions after that gap are
     * one lower than a gapless run would give.
     */
    public static final int[] pickerAttrs = {
            2130903907,
            2130903908,
            2130903909,
            2130903910,
            2130903911,
            2130903912,
            2130903913,
            2130903914,
            2130903915,
            2130903916,
            2130903917,
            2130903918,
            2130903919,
            2130903920,
            2130903921,
            2130903922,
            2130903923,
            2130903924,
            2130903925,
            2130903926,
            2130903927,
            2130903928,
            2130903929,
            2130903931,
            2130903932,
            2130903933
    };
    /**
     * Twelve smaller ids come before four larger ones, so the first larger id is at index 12.
     */
    public static final int[] progressAttrs = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903449,
            2130903458,
            2130903938,
            2130903972
    };
    public static final int[] rangeAttrs = {
            2130903970
    };
    /**
     * The largest array here, with 65 ascending entries at indexes 0 to 64; it holds many short
     * runs of consecutive values.
     */
    public static final int[] sliderAttrs = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130903142,
            2130903143,
            2130903144,
            2130903145,
            2130903146,
            2130903147,
            2130903148,
            2130903149,
            2130903150,
            2130903151,
            2130903152,
            2130903323,
            2130903324,
            2130903325,
            2130903326,
            2130903327,
            2130903328,
            2130903386,
            2130903387,
            2130903388,
            2130903389,
            2130903390,
            2130903391,
            2130903395,
            2130903396,
            2130903397,
            2130903398,
            2130903399,
            2130903400,
            2130903401,
            2130903404,
            2130903471,
            2130903472,
            2130903473,
            2130903474,
            2130903479,
            2130903480,
            2130903481,
            2130903482,
            2130903771,
            2130903772,
            2130903773,
            2130903774,
            2130903775,
            2130903784,
            2130903785,
            2130903786,
            2130903793,
            2130903794,
            2130903795,
            2130903840,
            2130903843,
            2130903876,
            2130903877,
            2130903878,
            2130903879,
            2130903880,
            2130903899,
            2130903900,
            2130903901
    };
    /**
     * One smaller id first, followed by two consecutive larger ids.
     */
    public static final int[] switchAttrs = {
            16842804,
            2130903392,
            2130903393
    };
}
