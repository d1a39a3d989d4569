/*
 * Declares the schema of a local SQLite database and replays it on every version change. Each
 * table and column name is held as a Base64 literal that decodeBase64 turns into text during class
 * initialization. The resulting constants go into string arrays, and a family of builder methods
 * formats those arrays into table-definition statements of fixed column counts. onCreate runs, for
 * each of the fifteen tables, the statement from buildDropTableSql followed by the one from a
 * create builder. onUpgrade and onDowngrade both route back to onCreate, so any version mismatch
 * replays the same statement pairs over the existing file.
 */
package nic.hp.studentaadhaar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

/**
 * As an SQLiteOpenHelper, it gets onCreate when the file has no schema version yet, and onUpgrade
 * or onDowngrade when the stored version differs from the one given to super. The framework runs
 * these callbacks inside a transaction, so a statement that fails rolls back the whole batch.
 */
public class StudentDbHelper extends SQLiteOpenHelper
{
   /**
    * Static fields are decoded in textual order before any constructor runs, so the super call
    * always receives the final file name. A malformed literal here or below makes class loading
    * fail with ExceptionInInitializerError, not a later query.
    */
   public static final String databaseName = decodeBase64("c3R1ZGVudGFhZGhhYXIuZGI=");

    /**
     * The null CursorFactory selects default cursors, and version 1 is what the framework compares
     * with the stored version. The database is not opened here; that happens on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public StudentDbHelper(Context context)
    {
        super(context, databaseName, null, 1);
    }


    /**
     * table1Column1, table2Column1, table3Column1, table4Column1 and table5Column1 share one
     * literal. table2Column2 through table5Column2 share another, table3Column3 through
     * table5Column3 another, and table4Column4 and table5Column4 another, so each later table
     * repeats those columns under identical names.
     */
    public static final String table1Name = decodeBase64("c3RhdGVsaXN0");
    public static final String table1Column1 = decodeBase64("c3RhdGVjb2Rl");
    public static final String table1Column2 = decodeBase64("c3RhdGVuYW1lRW5n");
    private static final String table1Column3 = decodeBase64("c3RhdGVuYW1lTG9jYWw=");

    /**
     * table2 is built by buildCreateTable5 as idColumn plus these four columns in numeric order.
     */
    private static final String table2Name =  decodeBase64("ZGlzdHJpY3RsaXN0");
    private static final String table2Column1 = decodeBase64("c3RhdGVjb2Rl");
    public static final String table2Column2 = decodeBase64("ZGlzdHJpY3RDb2Rl");
    public static final String table2Column3 = decodeBase64("ZGlzdHJpY3ROYW1lRW5n");
    private static final String table2Column4 = decodeBase64("ZGlzdHJpY3ROYW1lTG9jYWw=");


    /**
     * table3 is built by buildCreateTable6: idColumn first, then these five columns.
     */
    private static final String table3Name =  decodeBase64("YmxvY2tsaXN0");
    private static final String table3Column1 = decodeBase64("c3RhdGVjb2Rl");
    private static final String table3Column2 = decodeBase64("ZGlzdHJpY3RDb2Rl");
    public static final String table3Column3 = decodeBase64("YmxvY2tDb2Rl");
    public static final String table3Column4 = decodeBase64 ("YmxvY2tOYW1lRW5n");
    private static final String table3Column5 = decodeBase64 ("YmxvY2tOYW1lTG9jYWw=");


    /**
     * table4 is built by buildCreateTable7: idColumn plus six columns, giving seven in all.
     */
    private static final String table4Name =  decodeBase64("dmlsbGFnZWxpc3Q=");
    private static final String table4Column1 = decodeBase64("c3RhdGVjb2Rl");
    private static final String table4Column2 = decodeBase64("ZGlzdHJpY3RDb2Rl");
    private static final String table4Column3 = decodeBase64("YmxvY2tDb2Rl");
    public static final String table4Column4= decodeBase64("dmlsbGFnZWNvZGU=");
    public static final String table4Column5 = decodeBase64("dmlsbGFnZU5hbWVFbmc=");
    private static final String table4Column6 = decodeBase64("dmlsbGFnZU5hbWVMb2NhbA==");

    /**
     * table5 is built by buildCreateTable9 with idColumn plus eight columns. table5Column8 and
     * table6Column1 use the same literal, so both tables carry that column name.
     */
    private static final String table5Name =  decodeBase64("c2Nob29sbGlzdA==");
    private static final String table5Column1 = decodeBase64("c3RhdGVjb2Rl");
    private static final String table5Column2 = decodeBase64("ZGlzdHJpY3RDb2Rl");
    private static final String table5Column3 = decodeBase64("YmxvY2tDb2Rl");
    private static final String table5Column4 = decodeBase64("dmlsbGFnZWNvZGU=");
    public static final String table5Column5 = decodeBase64("c2Nob29sQ29kZQ==");
    public static final String table5Column6 = decodeBase64("c2Nob29sTmFtZUVuZw==");
    private static final String table5Column7 = decodeBase64("c2Nob29sTmFtZUxvY2Fs");
    public static final String table5Column8 = decodeBase64("c2Nob29sVHlwZUNvZGU=");

    /**
     * table6 is built by buildCreateTable3 from table6Column1 to table6Column3 only, with no
     * idColumn, so it has no declared key column.
     */
    private static final String table6Name =  decodeBase64("Q2xhc3NMaXN0");
    private static final String table6Column1 = decodeBase64("c2Nob29sVHlwZUNvZGU=");
    public static final String table6Column2 = decodeBase64("Y2xhc3NDb2Rl");
    public static final String table6Column3 = decodeBase64("Y2xhc3NOYW1l");
    public static final String reservedText1 = decodeBase64("c2VjdGlvbkNvZGU=");
    public static final String reservedText2 =  decodeBase64 ("c2VjdGlvbk5hbWU=");

    /**
     * table7 is built by buildCreateTable2c as two text columns with no key column.
     */
    private static final String table7Name =  decodeBase64("c3RhdHVz");
    public static final String table7Column1 = decodeBase64("c3RhdHVzQ29kZQ==");
    public static final String table7Column2 = decodeBase64("c3RhdHVzTmFtZQ==");


    /**
     * table8 is built by buildCreateTable2 as two text columns with no key column.
     */
    private static final String table8Name =  decodeBase64("Y2FzdGVsaXN0");
    public static final String table8Column1 = decodeBase64("Y2FzdGVDb2Rl");
    public static final String table8Column2 = decodeBase64("Y2FzdGVOYW1l");


    /**
     * table9 is built by buildCreateTable2b as two text columns with no key column.
     */
    private static final String table9Name =  decodeBase64("cmVsaWdpb25saXN0");
    public static final String  table9Column1 = decodeBase64("cmVsaWdpb25Db2Rl");
    public static final String table9Column2 = decodeBase64("cmVsaWdpb25OYW1l");

    /**
     * table10 is built by buildCreateTable4. Its three columns use the same literals as
     * table14Column1 to table14Column3.
     */
    private static final  String table10Name =  decodeBase64("dGFibGUxMA==");
    /**
     * idColumn is the first element of every array whose builder declares an autoincrement key:
     * tables 1 to 5, 10 and 12 to 15. It always lands at index 0, the slot the builders format as
     * the INTEGER primary key.
     */
    public static final String idColumn = decodeBase64("aWQ=");
    private static final String table10Column1 = decodeBase64("Y29sdW1uMQ==");
    private static final String table10Column2 = decodeBase64("Y29sdW1uMg==");
    private static final String table10Column3 = decodeBase64("Y29sdW1uMw==");

    /**
     * table11 is built by buildCreateTable3b from the array {table11Column1, table11Column2,
     * table11Column3}. The table's column order therefore follows the numbering, not the
     * declaration order of the three fields below.
     */
    public static final String  table11Name =  decodeBase64("TG9naW4=");
    public static final String table11Column1 = decodeBase64("RW1wQ2Q=");
    public static final String table11Column3 = decodeBase64("UGFzc3dvcmQ=");
    public static final String table11Column2 = decodeBase64("RW5jUHdk");


    /**
     * table12 is built by buildCreateTable17 as idColumn plus these sixteen text columns.
     */
    public static final String table12Name =  decodeBase64("c2Nhbm5lZGRhdGE=");
    public static final String table12Column1 = decodeBase64("dWlk");
    public static final String table12Column2 = decodeBase64("bmFtZQ==");
    public static final String table12Column3 = decodeBase64("Z2VuZGVy");
    public static final String table12Column4 = decodeBase64("eW9i");
    public static final String table12Column5= decodeBase64("Y28=");
    public static final String table12Column6 = decodeBase64("bG0=");
    public static final String table12Column7 = decodeBase64("bG9j");
    public static final String table12Column8 = decodeBase64("dnRj");
    public static final String table12Column9 = decodeBase64("cG8=");
    public static final String table12Column10 = decodeBase64("ZGlzdA==");
    public static final String table12Column11 = decodeBase64("c3ViZGlzdA==");
    public static final String table12Column12 = decodeBase64("c3RhdGU=");
    public static final String table12Column13 = decodeBase64("cGM=");
    public static final String table12Column14 = decodeBase64("aG91c2U=");
    public static final String table12Column15 = decodeBase64("c3RyZWV0");
    public static final String table12Column16 = decodeBase64("ZG9i");

    /**
     * table13 is built by buildCreateTable40 as idColumn plus thirty-nine text columns, the widest
     * table in this schema.
     */
    public static final String table13Name =  decodeBase64("YWFkaGFydXNlcmRhdGE=");
    public static final String table13Column1 = decodeBase64("U3RhdGVDb2Rl");
    public static final String table13Column2 = decodeBase64("RGlzdHJpY3RDb2Rl");
    public static final String table13Column3 = decodeBase64("QmxvY2tDb2Rl");
    public static final String table13Column4 = decodeBase64("VmlsbGFnZUNvZGU=");

    public static final String table13Column5 = decodeBase64("U2Nob29sQ29kZQ==");
    public static final String table13Column6 = decodeBase64("Y2xhc3Njb2Rl");
    public static final String table13Column7 = decodeBase64("Y2xhc3NOYW1l");
    public static final String table13Column8 = decodeBase64("c2VjdGlvbmNvZGU=");
    public static final String table13Column9 = decodeBase64("c2VjdGlvbk5hbWU=");
    public static final String table13Column10 = decodeBase64("Um9sbE5v");
    public static final String table13Column11 = decodeBase64("RGF0ZU9mQmlydGg=");
    public static final String table13Column12 = decodeBase64("Y2FzdGVjb2Rl");
    public static final String table13Column13 = decodeBase64("Y2FzdGVOYW1l");
    public static final String table13Column14 = decodeBase64("cmVsaWdpb25jb2Rl");
    public static final String table13Column15 = decodeBase64("cmVsaWdpb25OYW1l");
    public static final String table13Column16 = decodeBase64("RW1haWw=");
    public static final String table13Column17 = decodeBase64("TW9iaWxlTm8=");
    private static final String table13Column18 = decodeBase64("UmVtYXJrcw==");
    /**
     * table13Column19 to table13Column34 use exactly the same literals as table12Column1 to
     * table12Column16, so the two tables share those sixteen column names in the same order.
     */
    public static final String table13Column19 = decodeBase64("dWlk");
    public static final String table13Column20  = decodeBase64("bmFtZQ==");
    public static final String table13Column21 = decodeBase64("Z2VuZGVy");
    public static final String table13Column22  = decodeBase64("eW9i");
    public static final String table13Column23 = decodeBase64("Y28=");
    public static final String table13Column24 = decodeBase64("bG0=");
    public static final String table13Column25 = decodeBase64("bG9j");
    public static final String table13Column26 = decodeBase64("dnRj");
    public static final String table13Column27 = decodeBase64("cG8=");
    public static final String table13Column28 = decodeBase64("ZGlzdA==");
    public static final String table13Column29 = decodeBase64("c3ViZGlzdA==");
    public static final String table13Column30 = decodeBase64("c3RhdGU=");
    public static final String table13Column31 = decodeBase64("cGM=");
    public static final String table13Column32 = decodeBase64("aG91c2U=");
    public static final String table13Column33 = decodeBase64("c3RyZWV0");
    public static final String table13Column34 = decodeBase64("ZG9i");
    public static final String table13Column35 = decodeBase64("U3luYw==");
    public static final String table13Column36 = decodeBase64("VmVyaWZpZWQ=");
    public static final String table13Column37 = decodeBase64("RW50cnlUeXBl");
    public static final String table13Column39 = decodeBase64("c3RhdHVzTWVzc2FnZQ==");
    /**
     * Although declared after table13Column39, this field precedes it in the array onCreate
     * passes, so it becomes the column at index 38 and table13Column39 the one at index 39.
     */
    private static final String table13Column38 = decodeBase64("U3luY0RhdGU=");

    /**
     * table14 is built by buildCreateTable27 as idColumn plus these twenty-six text columns.
     */
    public static final String table14Name =  decodeBase64("dGFibGUxNA==");
    public static final String table14Column1 = decodeBase64("Y29sdW1uMQ==");
    public static final String table14Column2 = decodeBase64("Y29sdW1uMg==");
    public static final String table14Column3 = decodeBase64("Y29sdW1uMw==");
    public static final String table14Column4 = decodeBase64("Y29sdW1uNA==");
    public static final String table14Column5 = decodeBase64("Y29sdW1uNQ==");
    public static final String table14Column6 = decodeBase64("Y29sdW1uNg==");
    public static final String table14Column7 = decodeBase64("Y29sdW1uNw==");
    public static final String table14Column8 = decodeBase64("Y29sdW1uOA==");
    public static final String table14Column9 = decodeBase64("Y29sdW1uOQ==");
    public static final String table14Column10 = decodeBase64("Y29sdW1uMTA=");
    public static final String table14Column11 = decodeBase64("Y29sdW1uMTE=");
    public static final String table14Column12 = decodeBase64("Y29sdW1uMTI=");
    public static final String table14Column13 = decodeBase64("Y29sdW1uMTM=");
    public static final String table14Column14 = decodeBase64("Y29sdW1uMTQ=");
    public static final String table14Column15 = decodeBase64("Y29sdW1uMTU=");
    public static final String table14Column16 = decodeBase64("Y29sdW1uMTY=");
    public static final String table14Column17 = decodeBase64("Y29sdW1uMTc=");
    public static final String table14Column18 = decodeBase64("Y29sdW1uMTg=");
    public static final String table14Column19 = decodeBase64("Y29sdW1uMTk=");
    public static final String table14Column20= decodeBase64("Y29sdW1uMjA=");
    public static final String table14Column21 = decodeBase64("Y29sdW1uMjE=");
    public static final String table14Column22 = decodeBase64("Y29sdW1uMjI=");
    public static final String table14Column23 = decodeBase64("Y29sdW1uMjM=");
    public static final String table14Column24 = decodeBase64("Y29sdW1uMjQ=");
    public static final String table14Column25 = decodeBase64("Y29sdW1uMjU=");
    public static final String table14Column26 = decodeBase64("Y29sdW1uMjY=");

    /**
     * table15 is built by buildCreateTable12 as idColumn plus these eleven text columns.
     */
    public static final String table15Name =  decodeBase64("U2F2ZVNldFNjaG9vbA==");
    public static final String table15Column1 = decodeBase64("U3RhdGVOYW1l");
    public static final String table15Column2 = decodeBase64("U3RhdGVDb2Rl");
    public static final String table15Column3 = decodeBase64("RGlzdHJpY3RDb2Rl");
    public static final String table15Column4 = decodeBase64("RGlzdHJpY3ROYW1l");

    public static final String table15Column5 = decodeBase64("QmxvY2tDb2Rl");
    public static final String table15Column6= decodeBase64("QmxvY2tOYW1l");
    public static final String table15Column7 = decodeBase64("VmlsbGFnZUNvZGU=");
    public static final String table15Column8 = decodeBase64("VmlsbGFnZU5hbWU=");
    public static final String table15Column9 = decodeBase64("U2Nob29sQ29kZQ==");
    public static final String table15Column10 = decodeBase64("U2Nob29sTmFtZQ==");
    public static final String table15Column11 = decodeBase64("U2Nob29sVHlwZQ==");





/**
 * Every builder prepends the same decoded prefix literal to a format tail of the table name and a
 * parenthesized column list. Each reads its array by explicit index, so a shorter array throws
 * ArrayIndexOutOfBoundsException before any SQL runs, and extra elements are ignored. Names are
 * inserted unquoted. This builder has 17 column slots: index 0 is the autoincrement key and 1 to
 * 16 are text (7 on the first format line, 9 on the second). onCreate passes idColumn plus sixteen
 * table12 columns.
 */
private String buildCreateTable17(String tableName, String[] table17Column) {
    return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                    + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text, %s text," +
                    "%s text, %s text, %s text,%s text, %s text, %s text, %s text,%s text, %s text)",
            tableName,table17Column[0],table17Column[1],table17Column[2],table17Column[3],table17Column[4],table17Column[5],
            table17Column[6],table17Column[7],table17Column[8],table17Column[9],table17Column[10],table17Column[11],table17Column[12],
            table17Column[13],table17Column[14],table17Column[15],table17Column[16]);   }


/**
 * Six slots: index 0 as the autoincrement key and indices 1 to 5 as text. It is used for table3.
 */
private String buildCreateTable6(String tableName, String[] table6Column6) {
    return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                    + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text,%s text, %s text)",
            tableName, table6Column6[0], table6Column6[1],table6Column6[2], table6Column6[3],table6Column6[4] ,table6Column6[5]);}

  /**
   * Two text columns with no key column. buildCreateTable2b and buildCreateTable2c produce the
   * identical string for the same input.
   */
  private String buildCreateTable2(String tableName, String[] table2Column2)
    {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s ( %s text,%s text)",
                tableName, table2Column2[0], table2Column2[1]);

    }

    /**
     * Three text columns with no key column. It differs from buildCreateTable3b only in whitespace
     * after a comma, which SQLite ignores.
     */
    private String buildCreateTable3(String tableName, String[] table3Column3)
    {
        return
                String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s ( %s text,%s text, %s text)",
                tableName, table3Column3[0],table3Column3[1], table3Column3[2]);
    }

    /**
     * Five slots: the key at index 0 and text columns at indices 1 to 4. It is used for table2.
     */
    private String buildCreateTable5(String tableName, String[] table5Column5) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text)",
                tableName, table5Column5[0], table5Column5[1],table5Column5[2], table5Column5[3],table5Column5[4] );}

    /**
     * Same output as buildCreateTable2. It is used for table9.
     */
    private String buildCreateTable2b(String tableName, String[] table2Column2)
    {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s ( %s text,%s text)",
                tableName, table2Column2[0], table2Column2[1]);}

    /**
     * Forty slots. Counting the format lines gives 7, 10, 10, 10 and 2 text placeholders, which is
     * 39 text columns, plus the key at index 0. That makes indices 0 to 39, matching the
     * forty-element array onCreate builds for table13.
     */
    private String buildCreateTable40(String tableName, String[] table40Column40) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text, %s text, %s text,%s text, %s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text, %s text, %s text,%s text, %s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text, %s text, %s text,%s text, %s text, %s text, %s text," +
                        "%s text, %s text)",
                tableName, table40Column40[0], table40Column40[1],table40Column40[2], table40Column40[3],table40Column40[4] ,table40Column40[5],
                table40Column40[6],table40Column40[7],table40Column40[8],table40Column40[9],table40Column40[10],table40Column40[11],table40Column40[12],
                table40Column40[13],table40Column40[14],table40Column40[15],table40Column40[16],table40Column40[17],table40Column40[18],table40Column40[19],
                table40Column40[20],table40Column40[21],table40Column40[22],table40Column40[23],table40Column40[24],table40Column40[25],table40Column40[26],
                table40Column40[27],table40Column40[28],table40Column40[29],table40Column40[30],table40Column40[31],table40Column40[32],table40Column40[33],
                table40Column40[34],table40Column40[35],table40Column40[36],table40Column40[37],table40Column40[38],table40Column40[39]);
    }

    /**
     * Twelve slots: the key plus 7 and 4 text placeholders on the two format lines, so indices 0
     * to 11. It is used for table15.
     */
    private String buildCreateTable12(String tableName, String[] table12Column12) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text)",
                tableName, table12Column12[0], table12Column12[1],table12Column12[2], table12Column12[3],table12Column12[4] ,table12Column12[5]
                ,table12Column12[6] ,table12Column12[7] ,table12Column12[8] ,table12Column12[9] ,table12Column12[10] ,table12Column12[11] );
    }

    /**
     * Twenty-seven slots: the key plus 7, 10 and 9 text placeholders, so indices 0 to 26. It is
     * used for table14.
     */
    private String buildCreateTable27(String tableName, String[] table27Column27) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text, %s text, %s text,%s text, %s text, %s text, %s text," +
                        "%s text, %s text, %s text,%s text, %s text, %s text,%s text, %s text, %s text)",
                tableName, table27Column27[0], table27Column27[1],table27Column27[2], table27Column27[3],table27Column27[4] ,table27Column27[5]
                ,table27Column27[6] ,table27Column27[7] ,table27Column27[8] ,table27Column27[9] ,table27Column27[10] ,table27Column27[11] ,table27Column27[12]
                ,table27Column27[13] ,table27Column27[14] ,table27Column27[15] ,table27Column27[16] ,table27Column27[17] ,table27Column27[18]
                ,table27Column27[19] ,table27Column27[20] ,table27Column27[21] ,table27Column27[22] ,table27Column27[23] ,table27Column27[24]
                ,table27Column27[25] ,table27Column27[26] );
    }

    /**
     * Nine slots: the key plus eight text columns. It is used for table5.
     */
    private String buildCreateTable9(String tableName, String[] table9Column9) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text,%s text, %s text)",
                tableName, table9Column9[0], table9Column9[1],table9Column9[2], table9Column9[3],table9Column9[4] ,table9Column9[5]
                ,table9Column9[6] ,table9Column9[7] ,table9Column9[8] );
    }

    /**
     * Four slots: the key plus three text columns. It is used for table10, and its output equals
     * that of buildCreateTable4b.
     */
    private String buildCreateTable4(String tableName, String[] table4Column5) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text)",
                tableName, table4Column5[0], table4Column5[1],table4Column5[2], table4Column5[3]);
    }

    /**
     * Same format as buildCreateTable4. It is used for table1 with idColumn and three columns.
     */
    private String buildCreateTable4b(String tableName, String[] table4Column5) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text)",
                tableName, table4Column5[0], table4Column5[1],table4Column5[2], table4Column5[3] );
    }

    /**
     * Two text columns with no key column. It is used for table7.
     */
    private String buildCreateTable2c(String tableName, String[] table12Column21) {
        return String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s ( %s text,%s text)",
                tableName, table12Column21[0], table12Column21[1]);
    }

    /**
     * Three text columns with no key column. It is used for table11.
     */
    private String buildCreateTable3b(String tableName, String[] table12Column21) {
        return String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s ( %s text,%s text,%s text)",
                tableName, table12Column21[0], table12Column21[1], table12Column21[2]);
    }

    /**
     * Seven slots: the key plus six text columns. It is used for table4.
     */
    private String buildCreateTable7(String tableName, String[] table7Column7) {
        return  String.format(decodeBase64("Q1JFQVRFIFRBQkxF")
                        + " %s (%s INTEGER primary key autoincrement, %s text,%s text, %s text, %s text,%s text, %s text)",
                tableName, table7Column7[0], table7Column7[1],table7Column7[2], table7Column7[3],table7Column7 [4]
                ,table7Column7 [5] ,table7Column7[6] );
    }

    /**
     * Static so that the static field initializers above can call it during class initialization.
     * It touches no other state, so the order of those initializers does not matter to it.
     */
    private static String  decodeBase64(String  b)
    {
        // With the DEFAULT flag, input with bad padding or invalid characters makes Base64.decode
        // throw IllegalArgumentException.
        byte[] a= Base64.decode(b,Base64.DEFAULT);
        // The no-charset String constructor uses the platform default charset, which is UTF-8 on
        // Android.
        return new String (a);
    }

    /**
     * The decoded literal is the format string and tableName its only argument. The same table
     * constants go to this method and to the matching create builder.
     */
    private String buildDropTableSql(String tableName) {
        return String.format
                (decodeBase64("RFJPUCBUQUJMRSBJRiBFWElTVFMgJXM=")+ "",
                        tableName);    }

    /**
     * Each table's drop statement runs before its create statement. The pair therefore works on a
     * fresh file and also when onUpgrade calls this method over tables that already exist. Tables
     * with an idColumn get a builder whose slot count equals the array length: table1 has idColumn
     * plus three columns, four elements, so buildCreateTable4b.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {



        db.execSQL(buildDropTableSql(table1Name));
        db.execSQL(buildCreateTable4b(table1Name, new String[]{idColumn,table1Column1,table1Column2,table1Column3}));

        db.execSQL(buildDropTableSql(table2Name));
        db.execSQL(buildCreateTable5(table2Name, new String[]{idColumn,table2Column1,table2Column2,table2Column3,table2Column4}));


        db.execSQL(buildDropTableSql(table3Name));
        db.execSQL(buildCreateTable6(table3Name,new String[]{idColumn,table3Column1,table3Column2,table3Column3,
                table3Column4,table3Column5 }));



        db.execSQL(buildDropTableSql(table4Name));
        db.execSQL(buildCreateTable7(table4Name,new String[]{idColumn,table4Column1,table4Column2,
                table4Column3,table4Column4,table4Column5 ,table4Column6 }));

        db.execSQL(buildDropTableSql(table5Name));
        db.execSQL(buildCreateTable9(table5Name,new String[]{idColumn,table5Column1,table5Column2,
                table5Column3,table5Column4,table5Column5 ,table5Column6,table5Column7,table5Column8 }));

        db.execSQL(buildDropTableSql(table6Name));
        // table6, table7, table8, table9 and table11 get no idColumn element, because their
        // builders have no key slot.
        db.execSQL(buildCreateTable3(table6Name,new
                String[]{table6Column1,table6Column2,table6Column3 }));

        db.execSQL(buildDropTableSql(table7Name));
        db.execSQL(buildCreateTable2c(table7Name,new
                String[]{table7Column1,table7Column2 }));

        db.execSQL(buildDropTableSql(table8Name));
        db.execSQL(buildCreateTable2(table8Name,new
                String[]{table8Column1,table8Column2 }));

        db.execSQL(buildDropTableSql(table9Name));
        db.execSQL(buildCreateTable2b(table9Name,new
                String[]{table9Column1,table9Column2 }));



        db.execSQL(buildDropTableSql(table10Name));
        db.execSQL(buildCreateTable4(table10Name,new String[]{idColumn,
                table10Column1,table10Column2,table10Column3 }));

        db.execSQL(buildDropTableSql(table11Name));
        db.execSQL(buildCreateTable3b(table11Name,new
                String[]{table11Column1,table11Column2,table11Column3 }));


        db.execSQL(buildDropTableSql(table12Name));
        // There are seventeen elements: idColumn followed by table12Column1 to table12Column16,
        // one per slot in buildCreateTable17.
        db.execSQL(buildCreateTable17(table12Name, new String[]
                {idColumn,table12Column1,table12Column2,table12Column3, table12Column4,
                        table12Column5,table12Column6, table12Column7,table12Column8,table12Column9,table12Column10,
                        table12Column11,table12Column12,table12Column13,table12Column14,table12Column15,table12Column16}));

        db.execSQL(buildDropTableSql(table13Name));
        // There are forty elements: idColumn then table13Column1 to table13Column39, with
        // table13Column38 placed before table13Column39 here.
        db.execSQL(buildCreateTable40(table13Name, new String[]
                {idColumn,table13Column1,table13Column2,table13Column3, table13Column4,
                        table13Column5,table13Column6, table13Column7,table13Column8,table13Column9,table13Column10,
                        table13Column11,table13Column12,table13Column13,table13Column14,table13Column15,table13Column16
                        ,table13Column17,table13Column18,table13Column19,table13Column20,table13Column21,table13Column22,
                        table13Column23,table13Column24,table13Column25,table13Column26,table13Column27,table13Column28,
                        table13Column29,table13Column30,table13Column31,table13Column32,table13Column33,table13Column34,
                        table13Column35,table13Column36,table13Column37,table13Column38,table13Column39}));

        db.execSQL(buildDropTableSql(table14Name));
        // There are twenty-seven elements: idColumn then table14Column1 to table14Column26.
        db.execSQL(buildCreateTable27(table14Name, new String[]
                {idColumn,table14Column1,table14Column2,table14Column3, table14Column4,
                        table14Column5,table14Column6, table14Column7,table14Column8,table14Column9,table14Column10,
                        table14Column11,table14Column12,table14Column13,table14Column14,table14Column15,table14Column16,
                table14Column17,table14Column18,table14Column19,table14Column20,table14Column21,table14Column22,
                table14Column23,table14Column24,table14Column25,table14Column26}));

        db.execSQL(buildDropTableSql(table15Name));
        // There are twelve elements: idColumn then table15Column1 to table15Column11.
        db.execSQL(buildCreateTable12(table15Name, new String[]
                {idColumn,table15Column1,table15Column2,table15Column3, table15Column4,
                        table15Column5,table15Column6, table15Column7,table15Column8,table15Column9
                        ,table15Column10,table15Column11
                    }));

    }


    /**
     * oldVersion and newVersion are not read. Every upgrade, whatever the gap between versions,
     * replays the full onCreate sequence on the open database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding onDowngrade replaces the framework default, which throws on a downgrade. A
        // stored version higher than 1 takes the same onCreate path as an upgrade.
        onUpgrade(db,oldVersion,newVersion);
    }
}
