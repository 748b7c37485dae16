/*
 * Caches the survey forms, each with an id, a name and a project id, in tbl_survey_form.
 * insertAllSurveyForm writes the whole list in one transaction through one compiled statement.
 * getSurveyForm reads back every stored row, unfiltered, as SurveyForm models in cursor order. The
 * model uses Sform getter and setter names while the columns use surveyForm names; the bind
 * indices and getColumnIndex calls fix that mapping.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.SurveyForm;

import java.util.ArrayList;

public class surveyFormTableCrescent {
    public static final String tbl_survey_form = "tbl_survey_form";
    public static String surveyFormId = "surveyFormId"; // Field Name
    public static String surveyFormName = "surveyFormName"; // Field Name
    public static String surveyFormProjectid = "surveyFormProjectid"; // Field Name


    private AppController appController;
    private Context mContext;
    public surveyFormTableCrescent(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }


    /**
     * Inserts all forms in one transaction with a reused statement. Null ids and names are stored
     * as "". If a row fails, false is returned and the transaction is rolled back.
     */
    public synchronized boolean insertAllSurveyForm(ArrayList<SurveyForm> formArrayList) {
        boolean result = false;
        // The three columns are bound by position, matching indices 1 to 3 below. With OR REPLACE,
        // a form that conflicts on a unique constraint replaces the stored one.
        String sql = "INSERT OR REPLACE INTO "
                + surveyFormTableCrescent.tbl_survey_form
                + " ( "
                + surveyFormTableCrescent.surveyFormId + ","
                + surveyFormTableCrescent.surveyFormName + ","
                + surveyFormTableCrescent.surveyFormProjectid  + ")"
                + " VALUES (?, ?, ?)";

        try {

            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);

            // An empty list runs no inserts and still returns true. A null list throws on size(),
            // and the method returns false.
            for (int i = 0; i < formArrayList.size(); i++) {
                SurveyForm model = formArrayList.get(i);
                // Only null and "" are changed to "". Any other string, including one made of
                // spaces, is stored as given.
                if (model.getSformId() != null && !model.getSformId().equals(""))
                    insertStatement.bindString(1, model.getSformId());
                else
                    insertStatement.bindString(1, "");

                if (model.getSformName() != null && !model.getSformName().equals(""))
                    insertStatement.bindString(2, model.getSformName());
                else
                    insertStatement.bindString(2, "");

                if (model.getSformProjectId() != null && !model.getSformProjectId().equals(""))
                    insertStatement.bindString(3, model.getSformProjectId());
                else
                    insertStatement.bindString(3, "");

                // Each parameter is rebound before every execute, so one model's values never
                // reach the next row even though bindings are cleared only after the loop.
                insertStatement.execute();
            }
            insertStatement.clearBindings();

            appController.mDbHelper.getDB().setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return result;
    }

    /**
     * Returns an empty list, never null, for an empty table or a failed query. An exception
     * partway through keeps the models already added.
     */
    public synchronized ArrayList<SurveyForm> getSurveyForm() {

        Cursor cursor = null;
        ArrayList<SurveyForm> formArrayList = new ArrayList<>();
        String query = "SELECT * FROM " + surveyFormTableCrescent.tbl_survey_form;
        try {
            cursor = appController.mDbHelper.getDB().rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    SurveyForm model = new SurveyForm();
                    // getColumnIndex gives -1 for an absent column, and getString(-1) throws. The
                    // read then stops at that row.
                    model.setSformId(cursor.getString(cursor.getColumnIndex(surveyFormId)));
                    model.setSformName(cursor.getString(cursor.getColumnIndex(surveyFormName)));
                    model.setSformProjectId(cursor.getString(cursor.getColumnIndex(surveyFormProjectid)));
                    formArrayList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return formArrayList;
    }


}
