/*
 * Holds fixed integer lookup data as static members only: 230 int constants that each give a
 * position, and 87 int arrays whose entries those positions select. No methods are declared, so
 * callers combine the two themselves by reading an array and indexing it with a constant. An index
 * yields the intended entry only when it is used with an array long enough for it and that array's
 * order is unchanged. The index constants are compile-time constants that get copied into calling
 * classes, while each array is one shared object read by reference at run time.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but every member is static and an instance would carry no state of its
 * own.
 */
public final class ResourceIds {

    // Positions of single attributes within the attribute arrays below.
    public static final int attrIndex1 = 35;
    /**
     * Each of these fields is a static final int set from a literal, so Java treats it as a
     * constant expression and copies its value into any class that reads it at compile time.
     * Changing a value here takes effect in those classes only after they are recompiled.
     */
    public static final int attrIndex2 = 10;
    /**
     * The number in a constant's name carries no position information: attrIndex1 is 35 while
     * attrIndex13 is 0. The value alone decides which slot of an array is read.
     */
    public static final int attrIndex3 = 14;
    public static final int attrIndex4 = 26;
    public static final int attrIndex5 = 37;
    public static final int attrIndex6 = 11;
    public static final int attrIndex7 = 15;
    public static final int attrIndex8 = 27;
    public static final int attrIndex9 = 38;
    public static final int attrIndex10 = 12;
    public static final int attrIndex11 = 16;
    public static final int attrIndex12 = 28;
    /**
     * An index of 0 picks the first entry of whatever array it is applied to, for example
     * 2130968639 from idList but 16842931 from idList2. It is valid for every array here except
     * the empty idList4, where even 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndex13 = 0;
    /**
     * A value of 39 is the last valid slot of a 40-entry array such as idList25, whose indices run
     * 0 to 39. Applied to the 29-entry idList, it would throw instead.
     */
    public static final int attrIndex14 = 39;
    public static final int attrIndex15 = 13;
    public static final int attrIndex16 = 17;
    public static final int attrIndex17 = 29;
    public static final int attrIndex18 = 1;
    public static final int attrIndex19 = 14;
    public static final int attrIndex20 = 18;
    public static final int attrIndex21 = 30;
    public static final int attrIndex22 = 2;
    /**
     * This value repeats attrIndex13, and many other constants below are also 0. Equal values name
     * the same position, but they read different entries once applied to different arrays.
     */
    public static final int attrIndex23 = 0;
    public static final int attrIndex24 = 15;
    public static final int attrIndex25 = 19;
    public static final int attrIndex26 = 31;
    public static final int attrIndex27 = 3;
    public static final int attrIndex28 = 1;
    public static final int attrIndex29 = 18;
    public static final int attrIndex30 = 20;
    public static final int attrIndex31 = 32;
    public static final int attrIndex32 = 4;
    public static final int attrIndex33 = 2;
    public static final int attrIndex34 = 19;
    public static final int attrIndex35 = 21;
    public static final int attrIndex36 = 33;
    public static final int attrIndex37 = 5;
    public static final int attrIndex38 = 3;
    public static final int attrIndex39 = 22;
    public static final int attrIndex40 = 34;
    public static final int attrIndex41 = 6;
    public static final int attrIndex42 = 4;
    public static final int attrIndex43 = 23;
    /**
     * Constants with the same value, such as this one and attrIndex1, are interchangeable as
     * numbers. Only the array each is paired with makes them select different data.
     */
    public static final int attrIndex44 = 35;
    public static final int attrIndex45 = 7;
    public static final int attrIndex46 = 5;
    public static final int attrIndex47 = 1;
    public static final int attrIndex48 = 0;
    public static final int attrIndex49 = 24;
    public static final int attrIndex50 = 36;
    public static final int attrIndex51 = 8;
    public static final int attrIndex52 = 2;
    public static final int attrIndex53 = 37;
    public static final int attrIndex54 = 9;
    public static final int attrIndex55 = 3;
    public static final int attrIndex56 = 0;
    public static final int attrIndex57 = 38;
    public static final int attrIndex58 = 4;
    public static final int attrIndex59 = 0;
    public static final int attrIndex60 = 1;
    public static final int attrIndex61 = 39;
    public static final int attrIndex62 = 5;
    public static final int attrIndex63 = 1;
    public static final int attrIndex64 = 2;
    /**
     * From here on several constants reach 40 or more. Only idList18 with 127 entries and idList81
     * with 50 entries are long enough to accept them, and every other array here would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndex65 = 40;
    public static final int attrIndex66 = 3;
    public static final int attrIndex67 = 6;
    public static final int attrIndex68 = 2;
    public static final int attrIndex69 = 3;
    public static final int attrIndex70 = 41;
    public static final int attrIndex71 = 7;
    public static final int attrIndex72 = 3;
    public static final int attrIndex73 = 4;
    public static final int attrIndex74 = 42;
    public static final int attrIndex75 = 0;
    public static final int attrIndex76 = 8;
    public static final int attrIndex77 = 4;
    public static final int attrIndex78 = 5;
    /**
     * A value of 45 needs an array of at least 46 entries. Among the arrays below, that again
     * leaves only idList18 and idList81.
     */
    public static final int attrIndex79 = 45;
    public static final int attrIndex80 = 1;
    public static final int attrIndex81 = 5;
    public static final int attrIndex82 = 6;
    public static final int attrIndex83 = 46;
    public static final int attrIndex84 = 2;
    public static final int attrIndex85 = 0;
    public static final int attrIndex86 = 6;
    public static final int attrIndex87 = 7;
    public static final int attrIndex88 = 47;
    public static final int attrIndex89 = 3;
    public static final int attrIndex90 = 0;
    public static final int attrIndex91 = 1;
    public static final int attrIndex92 = 7;
    public static final int attrIndex93 = 8;
    public static final int attrIndex94 = 48;
    public static final int attrIndex95 = 4;
    public static final int attrIndex96 = 1;
    public static final int attrIndex97 = 2;
    public static final int attrIndex98 = 8;
    public static final int attrIndex99 = 9;
    /**
     * At 49, this is the largest index in the class. It is exactly the last slot of the 50-entry
     * idList81, and it also falls inside idList18.
     */
    public static final int attrIndex100 = 49;
    public static final int attrIndex101 = 5;
    public static final int attrIndex102 = 3;
    public static final int attrIndex103 = 9;
    public static final int attrIndex104 = 10;
    public static final int attrIndex105 = 6;
    public static final int attrIndex106 = 4;
    /**
     * Values below 40 cover most arrays only partly. For example, 12 is out of range for idList21,
     * whose 12 entries occupy indices 0 to 11, yet it is in range for the 13-entry idList24.
     */
    public static final int attrIndex107 = 12;
    public static final int attrIndex108 = 0;
    public static final int attrIndex109 = 7;
    public static final int attrIndex110 = 0;
    public static final int attrIndex111 = 5;
    public static final int attrIndex112 = 14;
    public static final int attrIndex113 = 1;
    public static final int attrIndex114 = 8;
    public static final int attrIndex115 = 6;
    public static final int attrIndex116 = 0;
    public static final int attrIndex117 = 2;
    public static final int attrIndex118 = 9;
    public static final int attrIndex119 = 0;
    public static final int attrIndex120 = 7;
    public static final int attrIndex121 = 1;
    public static final int attrIndex122 = 0;
    public static final int attrIndex123 = 10;
    public static final int attrIndex124 = 1;
    public static final int attrIndex125 = 8;
    public static final int attrIndex126 = 2;
    public static final int attrIndex127 = 1;
    public static final int attrIndex128 = 11;
    public static final int attrIndex129 = 9;
    public static final int attrIndex130 = 3;
    public static final int attrIndex131 = 2;
    public static final int attrIndex132 = 12;
    public static final int attrIndex133 = 4;
    public static final int attrIndex134 = 3;
    public static final int attrIndex135 = 13;
    public static final int attrIndex136 = 0;
    public static final int attrIndex137 = 5;
    public static final int attrIndex138 = 4;
    public static final int attrIndex139 = 14;
    public static final int attrIndex140 = 0;
    public static final int attrIndex141 = 1;
    public static final int attrIndex142 = 5;
    public static final int attrIndex143 = 15;
    public static final int attrIndex144 = 1;
    public static final int attrIndex145 = 2;
    public static final int attrIndex146 = 6;
    public static final int attrIndex147 = 16;
    public static final int attrIndex148 = 2;
    public static final int attrIndex149 = 3;
    public static final int attrIndex150 = 7;
    public static final int attrIndex151 = 17;
    public static final int attrIndex152 = 4;
    public static final int attrIndex153 = 8;
    public static final int attrIndex154 = 18;
    public static final int attrIndex155 = 8;
    public static final int attrIndex156 = 9;
    public static final int attrIndex157 = 19;
    public static final int attrIndex158 = 9;
    public static final int attrIndex159 = 10;
    public static final int attrIndex160 = 20;
    public static final int attrIndex161 = 11;
    public static final int attrIndex162 = 21;
    public static final int attrIndex163 = 0;
    /**
     * A position is only meaningful while the target array keeps its current order. Inserting or
     * removing an entry ahead of a position shifts every later entry, so a constant written for
     * the old layout would then read a different value with no error.
     */
    public static final int attrIndex164 = 0;
    public static final int attrIndex165 = 12;
    public static final int attrIndex166 = 0;
    public static final int attrIndex167 = 22;
    public static final int attrIndex168 = 1;
    public static final int attrIndex169 = 1;
    public static final int attrIndex170 = 13;
    public static final int attrIndex171 = 1;
    public static final int attrIndex172 = 23;
    public static final int attrIndex173 = 2;
    public static final int attrIndex174 = 14;
    public static final int attrIndex175 = 24;
    public static final int attrIndex176 = 0;
    public static final int attrIndex177 = 3;
    public static final int attrIndex178 = 15;
    public static final int attrIndex179 = 25;
    public static final int attrIndex180 = 0;
    public static final int attrIndex181 = 4;
    public static final int attrIndex182 = 16;
    public static final int attrIndex183 = 26;
    public static final int attrIndex184 = 1;
    public static final int attrIndex185 = 0;
    public static final int attrIndex186 = 5;
    public static final int attrIndex187 = 17;
    public static final int attrIndex188 = 27;
    public static final int attrIndex189 = 2;
    public static final int attrIndex190 = 1;
    public static final int attrIndex191 = 6;
    public static final int attrIndex192 = 18;
    public static final int attrIndex193 = 28;
    public static final int attrIndex194 = 3;
    public static final int attrIndex195 = 7;
    public static final int attrIndex196 = 19;
    public static final int attrIndex197 = 29;
    public static final int attrIndex198 = 4;
    public static final int attrIndex199 = 0;
    public static final int attrIndex200 = 8;
    public static final int attrIndex201 = 20;
    public static final int attrIndex202 = 0;
    public static final int attrIndex203 = 30;
    public static final int attrIndex204 = 5;
    public static final int attrIndex205 = 1;
    public static final int attrIndex206 = 9;
    public static final int attrIndex207 = 21;
    public static final int attrIndex208 = 1;
    public static final int attrIndex209 = 31;
    public static final int attrIndex210 = 6;
    public static final int attrIndex211 = 10;
    public static final int attrIndex212 = 22;
    public static final int attrIndex213 = 2;
    public static final int attrIndex214 = 32;
    public static final int attrIndex215 = 7;
    public static final int attrIndex216 = 0;
    public static final int attrIndex217 = 11;
    public static final int attrIndex218 = 23;
    public static final int attrIndex219 = 3;
    public static final int attrIndex220 = 33;
    public static final int attrIndex221 = 8;
    public static final int attrIndex222 = 1;
    public static final int attrIndex223 = 12;
    public static final int attrIndex224 = 24;
    public static final int attrIndex225 = 4;
    public static final int attrIndex226 = 34;
    public static final int attrIndex227 = 9;
    public static final int attrIndex228 = 2;
    public static final int attrIndex229 = 13;
    /**
     * The last index constant is 25, which still fits any array of 26 or more entries, such as
     * idList18, idList25, idList81 or idList83.
     */
    public static final int attrIndex230 = 25;

    /**
     * The final modifier fixes only the reference. Elements can still be overwritten through an
     * assignment such as idList[0] = x, and because each field holds a single shared array, such a
     * write would be seen by every reader. The brackets after the name declare the same int array
     * type as int[] before it. This array holds 29 entries, so only indices 0 to 28 are valid, and
     * a constant such as attrIndex1 = 35 would throw here.
     */
    public  static final int idList[] = {
            2130968639,
            2130968646,
            2130968647,
            2130968814,
            2130968815,
            2130968816,
            2130968817,
            2130968818,
            2130968819,
            2130968857,
            2130968877,
            2130968878,
            2130968904,
            2130968987,
            2130968994,
            2130969000,
            2130969001,
            2130969003,
            2130969015,
            2130969032,
            2130969169,
            2130969269,
            2130969311,
            2130969315,
            2130969316,
            2130969414,
            2130969417,
            2130969494,
            2130969504,
    };
    /**
     * This array has a single entry, so only index 0 is valid. The same value also opens idList32
     * and idList45, each at index 0.
     */
    public  static final int idList2[] = {
            16842931,
    };
    /**
     * The lone value here is also the first entry of idList24. The two arrays are distinct
     * objects, so a write to one does not reach the other.
     */
    public  static final int idList3[] = {
            16843071,
    };
    /**
     * The length is 0, so any index throws ArrayIndexOutOfBoundsException, and a loop over the
     * array runs zero times.
     */
    public  static final int idList4[] = {
    };
    /**
     * This array has six entries. Its first two match idList[0] and idList[1], but the third
     * differs, 2130968765 here against 2130968647 there, so the shared prefix is only two entries
     * long.
     */
    public  static final int idList5[] = {
            2130968639,
            2130968646,
            2130968765,
            2130968987,
            2130969417,
            2130969504,
    };
    public  static final int idList6[] = {
            2130968924,
            2130969018,
    };
    public  static final int idList7[] = {
            16842994,
            2130968691,
            2130968692,
            2130969157,
            2130969158,
            2130969265,
            2130969365,
            2130969367,
    };
    /**
     * Its contents equal idList74 entry for entry, yet the two fields hold separate arrays. A
     * reference comparison with == is false while java.util.Arrays.equals is true, and a write to
     * one leaves the other unchanged.
     */
    public  static final int idList8[] = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    /**
     * The value 16843161 sits at index 1 here, at index 0 in idList10 and as the only entry of
     * idList75. The same number therefore needs a different index depending on which array is
     * read.
     */
    public  static final int idList9[] = {
            16842960,
            16843161,
    };
    public  static final int idList10[] = {
            16843161,
            16843849,
            16843850,
            16843851,
    };
    /**
     * This array has eight entries, the first three in the smaller eight-digit range and the
     * remaining five in the ten-digit range, so valid indices run 0 to 7.
     */
    public  static final int idList11[] = {
            16842964,
            16843919,
            16844096,
            2130968904,
            2130968925,
            2130969146,
            2130969147,
            2130969408,
    };
    public  static final int idList12[] = {
            2130969401,
            2130969402,
            2130969405,
            2130969406,
    };
    public  static final int idList13[] = {
            2130969144,
            2130969145,
    };
    public  static final int idList14[] = {
            16843033,
            2130969391,
            2130969492,
            2130969493,
    };
    public  static final int idList15[] = {
            16843074,
            2130969489,
            2130969490,
            2130969491,
    };
    /**
     * Seven entries, all in the eight-digit range. An index of 7 or more throws here.
     */
    public  static final int idList16[] = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667,
    };
    /**
     * This array has 21 entries. The values 2130968970, 2130968979, 2130969454 and 2130969481 sit
     * here at indices 15, 16, 19 and 20, while in idList80 the same four values occupy indices 12
     * to 15.
     */
    public  static final int idList17[] = {
            16842804,
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968637,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968947,
            2130968970,
            2130968979,
            2130969075,
            2130969150,
            2130969454,
            2130969481,
    };
    /**
     * At 127 entries this is the longest array, with indices 0 to 126. Every index constant above,
     * whose maximum is 49, falls inside it.
     */
    public  static final int idList18[] = {
            16842839,
            16842926,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968617,
            2130968632,
            2130968668,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968694,
            2130968695,
            2130968714,
            2130968721,
            2130968771,
            2130968772,
            2130968773,
            2130968774,
            2130968775,
            2130968776,
            2130968777,
            2130968784,
            2130968785,
            2130968792,
            2130968827,
            2130968874,
            2130968875,
            2130968876,
            2130968879,
            2130968881,
            2130968898,
            2130968899,
            2130968901,
            2130968902,
            2130968903,
            2130969000,
            2130969014,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969288,
            2130969289,
            2130969290,
            2130969310,
            2130969312,
            2130969319,
            2130969321,
            2130969322,
            2130969323,
            2130969351,
            2130969352,
            2130969353,
            2130969354,
            2130969375,
            2130969376,
            2130969421,
            2130969465,
            2130969467,
            2130969468,
            2130969469,
            2130969471,
            2130969472,
            2130969473,
            2130969474,
            2130969477,
            2130969478,
            2130969506,
            2130969507,
            2130969508,
            2130969509,
            2130969537,
            2130969547,
            2130969548,
            2130969549,
            2130969550,
            2130969551,
            2130969552,
            2130969553,
            2130969554,
            2130969555,
            2130969556,
    };
    public  static final int idList19[] = {
            2130968640,
            2130968650,
            2130968652,
            2130969195,
            2130969273,
    };
    public  static final int idList20[] = {
            2130968648,
            2130968904,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968995,
    };
    public  static final int idList21[] = {
            2130968648,
            2130968904,
            2130969022,
            2130969027,
            2130969029,
            2130969030,
            2130969034,
            2130969046,
            2130969047,
            2130969048,
            2130969074,
            2130969218,
    };
    public  static final int idList22[] = {
            16843840,
            2130968648,
            2130968659,
            2130968660,
            2130968661,
            2130968662,
            2130968664,
            2130968665,
            2130968666,
            2130969355,
            2130969358,
    };
    /**
     * This array holds a single entry, so index 0 is its only valid position.
     */
    public  static final int idList23[] = {
            2130968618,
    };
    /**
     * There are 13 entries, with indices 0 to 12. Its first entry equals the lone value of
     * idList3.
     */
    public  static final int idList24[] = {
            16843071,
            16843072,
            2130968705,
            2130968706,
            2130968707,
            2130968709,
            2130968710,
            2130968711,
            2130968820,
            2130968821,
            2130968822,
            2130968823,
            2130968824,
    };
    /**
     * There are 40 entries, with indices 0 to 39. The constants with value 39, attrIndex14 and
     * attrIndex61, reach its last slot, and anything from 40 upward throws.
     */
    public  static final int idList25[] = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968717,
            2130968718,
            2130968720,
            2130968722,
            2130968723,
            2130968724,
            2130968726,
            2130968727,
            2130968728,
            2130968729,
            2130968730,
            2130968731,
            2130968732,
            2130968737,
            2130968738,
            2130968739,
            2130968741,
            2130968758,
            2130968759,
            2130968760,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968915,
            2130968993,
            2130969004,
            2130969008,
            2130969330,
            2130969355,
            2130969358,
            2130969362,
            2130969479,
            2130969482,
    };
    public  static final int idList26[] = {
            2130968716,
            2130968733,
            2130968734,
            2130968735,
            2130969368,
            2130969369,
    };
    /**
     * There are 16 entries, with valid indices 0 to 15.
     */
    public  static final int idList27[] = {
            2130968768,
            2130968769,
            2130968825,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130969346,
            2130969348,
            2130969409,
            2130969494,
            2130969495,
            2130969505,
    };
    public  static final int idList28[] = {
            2130969088,
            2130969089,
    };
    public  static final int idList29[] = {
            16843173,
            16843551,
            2130968619,
    };
    public  static final int idList30[] = {
            16843015,
            2130968689,
            2130968696,
            2130968697,
    };
    public  static final int idList31[] = {
            2130969051,
            2130969407,
    };
    public  static final int idList32[] = {
            16842931,
            2130969085,
            2130969086,
            2130969087,
            2130969132,
            2130969141,
            2130969142,
    };
    public  static final int idList33[] = {
            2130968629,
            2130968630,
            2130968653,
            2130968770,
            2130968891,
            2130968983,
            2130969374,
            2130969485,
    };
    public  static final int idList34[] = {
            2130968904,
            2130968933,
            2130968993,
            2130969362,
            2130969366,
    };
    public  static final int idList35[] = {
            2130968657,
            2130968658,
    };
    /**
     * This array has 16 entries. The pair 2130969355 and 2130969358, which forms all of idList56,
     * sits here at indices 12 and 13.
     */
    public  static final int idList36[] = {
            2130968648,
            2130968649,
            2130968667,
            2130968904,
            2130968915,
            2130968940,
            2130968941,
            2130968993,
            2130969002,
            2130969197,
            2130969314,
            2130969330,
            2130969355,
            2130969358,
            2130969362,
            2130969534,
    };
    /**
     * Its lone entry equals idList35[0], but idList35 continues with a second value, so only index
     * 0 reads the same entry from both.
     */
    public  static final int idList37[] = {
            2130968657,
    };
    public  static final int idList38[] = {
            2130969042,
            2130969151,
    };
    /**
     * Seven consecutive values rise by one, so for this array the entry at index i equals
     * 2130968971 + i, for i from 0 to 6.
     */
    public  static final int idList39[] = {
            2130968971,
            2130968972,
            2130968973,
            2130968974,
            2130968975,
            2130968976,
            2130968977,
    };
    public  static final int idList40[] = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968969,
            2130968978,
            2130968979,
            2130968980,
            2130969524,
    };
    public  static final int idList41[] = {
            16843017,
            16843264,
            2130968981,
    };
    /**
     * There are 12 entries, all in the eight-digit range, with valid indices 0 to 11.
     */
    public  static final int idList42[] = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051,
    };
    public  static final int idList43[] = {
            16843173,
            16844052,
    };
    public  static final int idList44[] = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968878,
            2130968880,
            2130969217,
            2130969361,
    };
    public  static final int idList45[] = {
            16842931,
            16842996,
            16842997,
            16843137,
    };
    public  static final int idList46[] = {
            16843436,
            16843437,
    };
    public  static final int idList47[] = {
            2130968641,
            2130968642,
            2130968643,
            2130968644,
    };
    public  static final int idList48[] = {
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
    };
    /**
     * This array has 20 entries, with indices 0 to 19. It contains the 2130969355 and 2130969358
     * pair at indices 16 and 17.
     */
    public  static final int idList49[] = {
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968648,
            2130968649,
            2130968834,
            2130968904,
            2130969003,
            2130969005,
            2130969006,
            2130969007,
            2130969009,
            2130969010,
            2130969330,
            2130969355,
            2130969358,
            2130969410,
            2130969411,
    };
    public  static final int idList50[] = {
            2130968715,
            2130969369,
    };
    public  static final int idList51[] = {
            16843277,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130969320,
            2130969557,
            2130969558,
            2130969559,
    };
    public  static final int idList52[] = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969024,
            2130969035,
            2130969036,
            2130969043,
            2130969044,
            2130969048,
    };
    public  static final int idList53[] = {
            16843237,
            2130968708,
            2130968717,
            2130968719,
            2130969330,
            2130969355,
            2130969358,
            2130969403,
            2130969410,
            2130969411,
    };
    /**
     * The value 2130969535 is at index 1 here but at index 0 in idList55 and idList77.
     */
    public  static final int idList54[] = {
            2130968696,
            2130969535,
    };
    /**
     * The content is the same as idList77, but the two are separate array objects.
     */
    public  static final int idList55[] = {
            2130969535,
    };
    public  static final int idList56[] = {
            2130969355,
            2130969358,
    };
    /**
     * The two entries here reappear in idList58 shifted one place right, because 16842804 comes
     * first there. For example, 16844159 is read with index 0 here and index 1 there.
     */
    public  static final int idList57[] = {
            16844159,
            2130969150,
    };
    public  static final int idList58[] = {
            16842804,
            16844159,
            2130969150,
    };
    public  static final int idList59[] = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232,
    };
    /**
     * There are 23 entries, with indices 0 to 22. Thirteen eight-digit values come first, then ten
     * ten-digit values.
     */
    public  static final int idList60[] = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968590,
            2130968610,
            2130968612,
            2130968620,
            2130968813,
            2130969009,
            2130969010,
            2130969274,
            2130969360,
            2130969510,
    };
    public  static final int idList61[] = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969313,
            2130969412,
    };
    /**
     * This array has 21 entries, with indices 0 to 20.
     */
    public  static final int idList62[] = {
            16842964,
            16842973,
            16843039,
            2130968904,
            2130968986,
            2130969022,
            2130969026,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969045,
            2130969048,
            2130969218,
    };
    public  static final int idList63[] = {
            16843126,
            16843465,
            2130969282,
    };
    public  static final int idList64[] = {
            2130969400,
    };
    public  static final int idList65[] = {
            2130969284,
            2130969287,
    };
    public  static final int idList66[] = {
            16842948,
            16842987,
            16842993,
            2130968942,
            2130968943,
            2130968944,
            2130968945,
            2130968946,
            2130969084,
            2130969329,
            2130969373,
            2130969392,
    };
    public  static final int idList67[] = {
            2130969019,
    };
    public  static final int idList68[] = {
            2130968663,
    };
    public  static final int idList69[] = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968758,
            2130968805,
            2130968868,
            2130968984,
            2130969011,
            2130969081,
            2130969317,
            2130969318,
            2130969349,
            2130969350,
            2130969413,
            2130969418,
            2130969540,
    };
    public  static final int idList70[] = {
            2130968829,
            2130968830,
            2130968831,
            2130968832,
            2130968833,
            2130968835,
            2130968836,
            2130968837,
            2130968838,
            2130968839,
    };
    public  static final int idList71[] = {
            2130969371,
            2130969372,
    };
    public  static final int idList72[] = {
            16843039,
            2130968611,
            2130968624,
            2130968645,
            2130968904,
            2130969193,
    };
    public  static final int idList73[] = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969311,
    };
    /**
     * It repeats idList8 exactly, yet the two are different objects, so identity checks between
     * them fail even though every element matches.
     */
    public  static final int idList74[] = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    public  static final int idList75[] = {
            16843161,
    };
    public  static final int idList76[] = {
            16843044,
            16843045,
            16843074,
            2130969364,
            2130969377,
            2130969419,
            2130969420,
            2130969422,
            2130969486,
            2130969487,
            2130969488,
            2130969514,
            2130969515,
            2130969516,
    };
    /**
     * Holding a single entry, this array matches idList55 in content.
     */
    public  static final int idList77[] = {
            2130969535,
    };
    public  static final int idList78[] = {
            16842754,
            16842994,
            16843087,
    };
    /**
     * There are 25 entries that rise by one from 2130969423, except that 2130969445 is absent.
     * Entries 0 to 21 therefore equal 2130969423 + i, but index 22 holds 2130969446 rather than
     * 2130969445, and each later slot is likewise one higher than that formula.
     */
    public  static final int idList79[] = {
            2130969423,
            2130969424,
            2130969425,
            2130969426,
            2130969427,
            2130969428,
            2130969429,
            2130969430,
            2130969431,
            2130969432,
            2130969433,
            2130969434,
            2130969435,
            2130969436,
            2130969437,
            2130969438,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969443,
            2130969444,
            2130969446,
            2130969447,
            2130969448,
    };
    /**
     * This array has 16 entries: twelve eight-digit values at indices 0 to 11, then four ten-digit
     * values at 12 to 15 that also appear in idList17.
     */
    public  static final int idList80[] = {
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
            2130968970,
            2130968979,
            2130969454,
            2130969481,
    };
    /**
     * There are exactly 50 entries, with indices 0 to 49. The largest constant, attrIndex100 = 49,
     * reads its last entry, 2130969399, and any index of 50 or more throws.
     */
    public  static final int idList81[] = {
            16842906,
            16843088,
            2130968673,
            2130968674,
            2130968675,
            2130968676,
            2130968677,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968844,
            2130968845,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969291,
            2130969292,
            2130969293,
            2130969294,
            2130969295,
            2130969355,
            2130969358,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
    };
    public  static final int idList82[] = {
            16842804,
            2130968913,
            2130968914,
    };
    /**
     * This array has 30 entries. The six values 2130968814 to 2130968819 sit here at indices 5 to
     * 10, while in idList they occupy indices 3 to 8.
     */
    public  static final int idList83[] = {
            16842927,
            16843072,
            2130968690,
            2130968766,
            2130968767,
            2130968814,
            2130968815,
            2130968816,
            2130968817,
            2130968818,
            2130968819,
            2130969169,
            2130969170,
            2130969194,
            2130969218,
            2130969267,
            2130969268,
            2130969311,
            2130969414,
            2130969415,
            2130969416,
            2130969494,
            2130969496,
            2130969497,
            2130969498,
            2130969499,
            2130969500,
            2130969501,
            2130969502,
            2130969503,
    };
    public  static final int idList84[] = {
            16842752,
            16842970,
            2130969285,
            2130969286,
            2130969483,
    };
    public  static final int idList85[] = {
            16842964,
            2130968648,
            2130968649,
    };
    /**
     * A single entry, so only index 0 is valid.
     */
    public  static final int idList86[] = {
            16842948,
    };
    /**
     * Three entries, with indices 0 to 2. Any constant above 2 would throw on this array.
     */
    public  static final int idList87[] = {
            16842960,
            16842994,
            16842995,
    };

}
