/*
 * Owns the app's SQLite file. The constructor works out the file's path and makes sure the file
 * exists, openDataBase opens it read-write into the dB field, and getDB hands that handle to table
 * classes such as DivisionDataTableCrescent, which read and write through it. Schema work goes
 * through the SQLiteOpenHelper callbacks: onCreate builds every table with CREATE TABLE IF NOT
 * EXISTS, and onUpgrade drops tbl_form and reruns onCreate. openDataBase opens the file directly,
 * so those callbacks run only when the helper's own getWritableDatabase or getReadableDatabase is
 * called. close and clearAllTables act on dB, so openDataBase has to run before them.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

/**
 * Opens the app's SQLite database and creates its tables.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The same name goes to both the helper and openOrCreateDatabase, so both refer to one file in
	 * the app's database directory.
	 */
	public static final String DB_NAME = "db_Crescent";
	/**
	 * SQLiteOpenHelper compares this version with the one stored in the file. A stored 0, meaning
	 * no version, leads to onCreate, and a lower stored value such as 1 leads to onUpgrade, so
	 * raising this number is what makes installed apps run onUpgrade.
	 */
	private static final int DB_Version_OLD = 2;

	/**
	 * Read-write handle set only by openDataBase and null until then. getDB, close and
	 * clearAllTables all use it, and it is separate from any handle the helper opens for itself.
	 */
	private SQLiteDatabase dB;

	/**
	 * Absolute path of the database file, filled in by the constructor and later used by
	 * openDataBase.
	 */
	private String DB_PATH = "";

	private Context context;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_Version_OLD);

		this.context = context;

		// getDatabasePath only builds the path and does not create the file.
		File database = context.getDatabasePath(DB_NAME);

		DB_PATH = database.getPath();
		// Creates the file in private app storage if it is absent, because openDataBase opens with
		// OPEN_READWRITE alone and throws on a missing file instead of creating it. A file made
		// this way has version 0, so the helper's first getWritableDatabase still runs onCreate.
		context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * Returns null until openDataBase has run, and callers such as DivisionDataTableCrescent call
	 * methods on the result directly.
	 */
	public SQLiteDatabase getDB() {
		return dB;
	}

	/**
	 * Runs once, when the helper first opens a file that has no version set; every table is
	 * created in one pass. onUpgrade calls it too, and then only the missing tables are created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// A SQLException from any statement skips every statement after it and is only logged, so
		// onCreate returns normally. The helper then still records version 2, and the skipped
		// tables are created only by a later onUpgrade.
		try {
			// Holds survey submissions kept for offline use, one row per uniqueKey. VARCHAR
			// columns take SQLite TEXT affinity, while mapData and formDataBlob are BLOB for raw
			// bytes. Because of the primary key, a second insert with the same key fails unless
			// the insert uses OR REPLACE.
			String CREATE_TABLE_FORM_DATA_TABLE_USER = "CREATE TABLE IF NOT EXISTS tbl_form_crescent"
					+ " ("
					+ CrescentSurveyFormWithDataSaveOfflineInTable.uniqueKey + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.latitude + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.longitude + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.projectId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.projectName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.userId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.projectFormId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.projectFormName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.regionId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.regionName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.divisionId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.divisionName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.subDistrictId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.subDistrictName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.villageId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.villageName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.governateId + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.governateName + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.formData + " VARCHAR , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.mapData + " BLOB , "
					+ CrescentSurveyFormWithDataSaveOfflineInTable.formDataBlob + " BLOB , "
					+ " PRIMARY KEY (" + CrescentSurveyFormWithDataSaveOfflineInTable.uniqueKey + "))";
			db.execSQL(CREATE_TABLE_FORM_DATA_TABLE_USER);

			// The table name comes from TableForm.tbl_form, but onUpgrade and clearAllTables name
			// the table by the literal tbl_form, so they act on this table only while the constant
			// holds that name. formData here is BLOB, not text.
			String CREATE_TABLE_FORM = "CREATE TABLE IF NOT EXISTS " + TableForm.tbl_form
					+ " (" + TableForm.uniqueKey + " VARCHAR , "
					+ TableForm.latitude + " VARCHAR , "
					+ TableForm.longitude + " VARCHAR , "
					+ TableForm.projectType + " VARCHAR , "
					+ TableForm.projectID + " VARCHAR , "
					+ TableForm.subprojectID + " VARCHAR , "
					+ TableForm.divisionId + " VARCHAR , "
					+ TableForm.regionId + " VARCHAR , "
					+ TableForm.formData + " BLOB , "
					+ " PRIMARY KEY (" + TableForm.uniqueKey + "))";
			db.execSQL(CREATE_TABLE_FORM);

			// There is no primary key, so several image rows may share one uniqueKey and repeated
			// inserts add duplicates. The second column takes its name from TableForm.projectID,
			// so it matches the project column of the form table.
			String CREATE_TABLE_IMAGE = "CREATE TABLE IF NOT EXISTS tbl_images"
					+ " (" + TableImages.uniqueKey + " VARCHAR , "
					+ TableForm.projectID + " VARCHAR , "
					+ TableImages.imageData + " BLOB )";
			db.execSQL(CREATE_TABLE_IMAGE);


			// There is no primary key here either, so rows are told apart only by their values.
			String CREATE_TABLE_RTAG_FARMER_NAME_CODE_TABLE = "CREATE TABLE IF NOT EXISTS tbl_farmer_name_code"
					+ " (" + RtagFarmerNameCode.farmerId + " VARCHAR , "
					+ RtagFarmerNameCode.farmerName + " VARCHAR , "
					+ RtagFarmerNameCode.farmerCode + " VARCHAR , "
					+ RtagFarmerNameCode.clusterId + " VARCHAR , "
					+ RtagFarmerNameCode.villageId + " VARCHAR )";
			db.execSQL(CREATE_TABLE_RTAG_FARMER_NAME_CODE_TABLE);

			// Keyed by formId, so at most one stored form body is kept per id.
			String CREATE_TABLE_SURVEY_FORM_OFFLINE = "CREATE TABLE IF NOT EXISTS tbl_form_offline"
					+ " (" + CrescentSurveyFormTableForOffline.formId + " VARCHAR , "
					+ CrescentSurveyFormTableForOffline.formData + " VARCHAR , "
					+ " PRIMARY KEY (" + CrescentSurveyFormTableForOffline.formId + "))";
			db.execSQL(CREATE_TABLE_SURVEY_FORM_OFFLINE);

			// Filter rows carry both the ids and their display names, so a filter can be shown
			// without joining the lookup tables.
			String CREATE_TABLE_FORM_FILTERS = "CREATE TABLE IF NOT EXISTS tbl_form_filters"
					+ " (" + TableFormFilters.uniqueKey + " VARCHAR , "
					+ TableFormFilters.projectType + " VARCHAR , "
					+ TableFormFilters.projectID + " VARCHAR , "
					+ TableFormFilters.subprojectID + " VARCHAR , "
					+ TableFormFilters.divisionId + " VARCHAR , "
					+ TableFormFilters.regionId + " VARCHAR , "
					+ TableFormFilters.projectTypeName + " VARCHAR , "
					+ TableFormFilters.projectName + " VARCHAR , "
					+ TableFormFilters.subprojectName + " VARCHAR , "
					+ TableFormFilters.divisionName + " VARCHAR , "
					+ TableFormFilters.regionName + " VARCHAR , "
					+ " PRIMARY KEY (" + TableFormFilters.uniqueKey + "))";
			db.execSQL(CREATE_TABLE_FORM_FILTERS);

			String CREATE_TABLE_FORM_STRUCTURE = "CREATE TABLE IF NOT EXISTS tbl_form_structure"
					+ " (" + TableFormStructure.uniqueKey + " VARCHAR , "
					+ TableFormStructure.projectType + " VARCHAR , "
					+ TableFormStructure.projectID + " VARCHAR , "
					+ TableFormStructure.subprojectID + " VARCHAR , "
					+ TableFormStructure.divisionId + " VARCHAR , "
					+ TableFormStructure.regionId + " VARCHAR , "
					+ TableFormStructure.formContentData + " VARCHAR , "
					+ TableFormStructure.title + " VARCHAR , "
					+ " PRIMARY KEY (" + TableFormStructure.uniqueKey + "))";
			db.execSQL(CREATE_TABLE_FORM_STRUCTURE);

			// The lookup tables from here to tbl_compensation_type hold an id and a name, with the
			// id as primary key. An insert with OR REPLACE, as DivisionDataTableCrescent uses,
			// therefore overwrites a reloaded row instead of duplicating it.
			String CREATE_TABLE_TYPE_OF_BENEFICIARIES = "CREATE TABLE IF NOT EXISTS tbl_type_of_beneficiaries"
					+ " (" + CrescentBeneficiariesDataTable.beneficiariesId + " VARCHAR , "
					+ CrescentBeneficiariesDataTable.beneficiariesName + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentBeneficiariesDataTable.beneficiariesId + "))";
			db.execSQL(CREATE_TABLE_TYPE_OF_BENEFICIARIES);

			String CREATE_TABLE_INCIDENT_CATAGORY = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_incident_catagory"
					+ " (" + CrescentIncidentCatagoryDataTable.incidentId + " VARCHAR , "
					+ CrescentIncidentCatagoryDataTable.incidentName + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentIncidentCatagoryDataTable.incidentId + "))";
			db.execSQL(CREATE_TABLE_INCIDENT_CATAGORY);

			String CREATE_TABLE_TARGET = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_target"
					+ " (" + CrescentTargetDataTable.targetId + " VARCHAR , "
					+ CrescentTargetDataTable.targetName + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentTargetDataTable.targetId + "))";
			db.execSQL(CREATE_TABLE_TARGET);

			String CREATE_TABLE_RELATED_TO = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_related_to"
					+ " (" + CrescentRelatedToDataTable.relatedToId + " VARCHAR , "
					+ CrescentRelatedToDataTable.relatedToName + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentRelatedToDataTable.relatedToId + "))";
			db.execSQL(CREATE_TABLE_RELATED_TO);


			String CREATE_TABLE_REGION = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_region"
					+ " (" + RegionDataTableCrescent.regionId + " VARCHAR , "
					+ RegionDataTableCrescent.regionName + " VARCHAR, "
					+ "PRIMARY KEY (" + RegionDataTableCrescent.regionId + "))";
			db.execSQL(CREATE_TABLE_REGION);

			String CREATE_TABLE_COMPENSATION_TYPE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_compensation_type"
					+ " (" + CrescentCompensationTypeDataTable.compensation_type_id + " VARCHAR , "
					+ CrescentCompensationTypeDataTable.compensation_type_name + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentCompensationTypeDataTable.compensation_type_id + "))";
			db.execSQL(CREATE_TABLE_COMPENSATION_TYPE);

			// tbl_governate, tbl_division, tbl_sub_district and tbl_village each add a parent id
			// column beside id and name, so a list can be narrowed to the chosen parent, as
			// getDivisionList does with governateId.
			String CREATE_TABLE_GOVERNERATE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_governate"
					+ " (" + GovernerateTableDataCrescent.governateId + " VARCHAR , "
					+ GovernerateTableDataCrescent.governateName + " VARCHAR , "+GovernerateTableDataCrescent.regionId+" VARCHAR, "
					+ "PRIMARY KEY (" + GovernerateTableDataCrescent.governateId + "))";
			db.execSQL(CREATE_TABLE_GOVERNERATE);

			// The table and column names come from DivisionDataTableCrescent's static fields,
			// which that class also uses to build its insert and select, so both sides stay
			// matched if a name changes. Existing installs keep their old table, because IF NOT
			// EXISTS skips it.
			String CREATE_DIVISION_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ DivisionDataTableCrescent.tbl_division
					+ " (" + DivisionDataTableCrescent.divisionId + " VARCHAR , "
					+ DivisionDataTableCrescent.divisionName + " VARCHAR , "+DivisionDataTableCrescent.governateId+" VARCHAR, "
					+ "PRIMARY KEY (" + DivisionDataTableCrescent.divisionId + "))";
			db.execSQL(CREATE_DIVISION_TABLE);


			String CREATE_TABLE_SUB_DISTRICT = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_sub_district"
					+ " (" + SubDistrictDataTableCrescent.sub_districtId + " VARCHAR , "
					+ SubDistrictDataTableCrescent.sub_districtName + " VARCHAR , "+SubDistrictDataTableCrescent.districtId+" VARCHAR, "
					+ "PRIMARY KEY (" + SubDistrictDataTableCrescent.sub_districtId + "))";
			db.execSQL(CREATE_TABLE_SUB_DISTRICT);

			String CREATE_TABLE_VILLAGE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_village"
					+ " (" + VillageDataTableCrescent.villageId + " VARCHAR , "
					+ VillageDataTableCrescent.villageName + " VARCHAR , "+VillageDataTableCrescent.subDistrictId+" VARCHAR, "
					+ "PRIMARY KEY (" + VillageDataTableCrescent.villageId + "))";
			db.execSQL(CREATE_TABLE_VILLAGE);


			// Each activity is tied to a project through its projectId column.
			String CREATE_TABLE_ACTIVITY = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_project_activity"
					+ " (" + CrescentProjectActivityDataTable.activityId + " VARCHAR , "
					+ CrescentProjectActivityDataTable.activityName + " VARCHAR , "
					+ CrescentProjectActivityDataTable.projectId + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentProjectActivityDataTable.activityId + "))";
			db.execSQL(CREATE_TABLE_ACTIVITY);


			String CREATE_PROJECT_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_project"
					+ " (" + RtagTableProjectName.projectId + " VARCHAR , "
					+ RtagTableProjectName.projectName + " VARCHAR, "
					+ "PRIMARY KEY (" + RtagTableProjectName.projectId + "))";
			db.execSQL(CREATE_PROJECT_TABLE);

			String CREATE_SURVEY_FORM_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_survey_form"
					+ " (" + surveyFormTableCrescent.surveyFormId + " VARCHAR , "
					+ surveyFormTableCrescent.surveyFormName + " VARCHAR , "
					+ surveyFormTableCrescent.surveyFormProjectid + " VARCHAR, "
					+ "PRIMARY KEY (" + surveyFormTableCrescent.surveyFormId + "))";
			db.execSQL(CREATE_SURVEY_FORM_TABLE);

			// Holds village survey records kept offline. Only surveyImageDoc and surveyMapData are
			// BLOB, and every other field, including dates and amounts, is stored as text.
			String CREATE_TABLE_VILLAGE_FORM_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_village_form_data_table"
					+ " (" + CrescentVillageFormDataSaveForOffline.uniqueKeyVillage + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.villageLat + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.villageLong + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.regionId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.regionName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.governorateId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.governorateName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.divisionId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.divisionName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.subDistrictId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.subDistrictName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.villageId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.villageName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.plotNo + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.landOwnerName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.landOwnerPhoneNo + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.landUserName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.landUserPhoneNo + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.otherName + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.otherPhoneNo + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.plotDescription + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.landArea + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.companyArea + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.compensation + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.compensationType + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.compensationAmount + " VARCHAR , "
			        + CrescentVillageFormDataSaveForOffline.compensationDate + " VARCHAR , "
			        + CrescentVillageFormDataSaveForOffline.incidentReported + " VARCHAR , "
			        + CrescentVillageFormDataSaveForOffline.description + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.surveyDate + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.surveyTime + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.userId + " VARCHAR , "
					+ CrescentVillageFormDataSaveForOffline.surveyImageDoc + " BLOB , "
					+ CrescentVillageFormDataSaveForOffline.surveyMapData + " BLOB, "
					+ "PRIMARY KEY (" + CrescentVillageFormDataSaveForOffline.uniqueKeyVillage + "))";
			db.execSQL(CREATE_TABLE_VILLAGE_FORM_DATA_TABLE);

			String GRIVENCE_FORM_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_grivence_form_data_table"
					+ " (" + CrescentGrivenceDataTable.uniqueKeyGrivence + " VARCHAR , "
					+ CrescentGrivenceDataTable.userId + " VARCHAR , "
					+ CrescentGrivenceDataTable.incidentGrivenceReporting + " VARCHAR , "
					+ CrescentGrivenceDataTable.surveyDate + " VARCHAR , "
					+ CrescentGrivenceDataTable.surveyTime + " VARCHAR , "
					+ CrescentGrivenceDataTable.notifiedBy + " VARCHAR , "
					+ CrescentGrivenceDataTable.gLat + " VARCHAR , "
					+ CrescentGrivenceDataTable.gLong + " VARCHAR , "
					+ CrescentGrivenceDataTable.target + " VARCHAR , "
					+ CrescentGrivenceDataTable.relatedTo + " VARCHAR , "
					+ CrescentGrivenceDataTable.initiaorName + " VARCHAR , "
					+ CrescentGrivenceDataTable.initiaorDescription + " VARCHAR , "
					+ CrescentGrivenceDataTable.reasons + " VARCHAR , "
					+ CrescentGrivenceDataTable.briefDescription + " VARCHAR , "
					+ CrescentGrivenceDataTable.actionRequiredbyTheCompany + " VARCHAR , "
					+ CrescentGrivenceDataTable.actionsAddressed + " VARCHAR , "
					+ CrescentGrivenceDataTable.closeDate + " VARCHAR , "
					+ CrescentGrivenceDataTable.surveyImageDoc + " BLOB , "
					+ CrescentGrivenceDataTable.regionId + " VARCHAR , "
					+ CrescentGrivenceDataTable.regionName + " VARCHAR , "
					+ CrescentGrivenceDataTable.governorateId + " VARCHAR , "
					+ CrescentGrivenceDataTable.governorateName + " VARCHAR , "
					+ CrescentGrivenceDataTable.divisionId + " VARCHAR , "
					+ CrescentGrivenceDataTable.divisionName + " VARCHAR , "
					+ CrescentGrivenceDataTable.subDistrictId + " VARCHAR , "
					+ CrescentGrivenceDataTable.subDistrictName + " VARCHAR , "
					+ CrescentGrivenceDataTable.villageId + " VARCHAR , "
					+ CrescentGrivenceDataTable.villageName + " VARCHAR , "
					+ CrescentGrivenceDataTable.remarks + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentGrivenceDataTable.uniqueKeyGrivence + "))";
			db.execSQL(GRIVENCE_FORM_DATA_TABLE);


			// Count fields such as numberOfJobCreated and beneficiryNumber are VARCHAR, so SQL
			// ordering on them is textual: '10' sorts before '9'.
			String MONITORING_FORM_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_monitoring_data_table"
					+ " (" + CrescentMonitoringDataTable.uniqueKeyMonitoring + " VARCHAR , "
					+ CrescentMonitoringDataTable.userId + " VARCHAR , "
					+ CrescentMonitoringDataTable.mDivisionId + " VARCHAR , "
					+ CrescentMonitoringDataTable.mProjectId + " VARCHAR , "
					+ CrescentMonitoringDataTable.projectActivityId + " VARCHAR , "
					+ CrescentMonitoringDataTable.projectActivityName + " VARCHAR , "
					+ CrescentMonitoringDataTable.projectDescription + " VARCHAR , "
					+ CrescentMonitoringDataTable.numberOfJobCreated + " VARCHAR , "
					+ CrescentMonitoringDataTable.typeOfBeneficiryId + " VARCHAR , "
					+ CrescentMonitoringDataTable.typeOfBeneficiryName + " VARCHAR , "
					+ CrescentMonitoringDataTable.beneficiryNumber + " VARCHAR , "
					+ CrescentMonitoringDataTable.mLat + " VARCHAR , "
					+ CrescentMonitoringDataTable.mLong + " VARCHAR , "
					+ CrescentMonitoringDataTable.mProgress + " VARCHAR , "
					+ CrescentMonitoringDataTable.remarks + " VARCHAR , "
					+ CrescentMonitoringDataTable.mDate + " VARCHAR , "
					+ CrescentMonitoringDataTable.mTime + " VARCHAR , "
					+ CrescentMonitoringDataTable.surveyImageDoc + " BLOB , "
					+ CrescentMonitoringDataTable.mTitle + " VARCHAR, "
					+ "PRIMARY KEY (" + CrescentMonitoringDataTable.uniqueKeyMonitoring + "))";
			db.execSQL(MONITORING_FORM_DATA_TABLE);

			String CREATE_PANCHAYAT_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "tbl_panchayat"
					+ " (" + RtagTablePanchayat.panchayatId + " VARCHAR , "
					+ RtagTablePanchayat.panchayatName + " VARCHAR , "
					+ RtagTablePanchayat.blockId + " VARCHAR , "
					+ RtagTablePanchayat.divisionId + " VARCHAR , "
					+ RtagTablePanchayat.stateId + " VARCHAR, "
					+ "PRIMARY KEY (" + RtagTablePanchayat.panchayatId + "))";
			db.execSQL(CREATE_PANCHAYAT_TABLE);


		} catch (SQLException e) {
			// getSimpleName gives the runtime class name, so the log tag is DBHelper unless a
			// subclass is used.
			Log.e(getClass().getSimpleName(), "Table Creation Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Drops only tbl_form and then calls onCreate, which recreates it and creates the tables an
	 * older version lacks. Other existing tables keep their rows and their old layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs on every upgrade the helper reports without looking at oldVersion or newVersion, so
		// rows saved in tbl_form are lost each time.
		db.execSQL("DROP TABLE IF EXISTS tbl_form");

		// onCreate's own catch applies here too, so a failure while rebuilding is logged, not
		// thrown to the caller.
		onCreate(db);
	}

	/**
	 * Opens without CREATE_IF_NECESSARY and relies on the constructor having created the file. An
	 * open failure surfaces as SQLiteException, which is a subclass of the declared SQLException.
	 */
	public void openDataBase() throws SQLException {
		dB = SQLiteDatabase.openDatabase(DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes the directly opened handle first, then lets SQLiteOpenHelper close any handle it
	 * opened itself. The null check covers a helper whose openDataBase never ran, and the isOpen
	 * check lets close run more than once, as happens when finalize follows an explicit close.
	 */
	@Override
	public synchronized void close() {
		if (null != getDB() && getDB().isOpen()) {
			getDB().close();
		}

		super.close();
	}

	/**
	 * Runs when the garbage collector reclaims the helper, so dB is released even if the owner
	 * never called close.
	 */
	@Override
	protected void finalize() throws Throwable {

		close();
		super.finalize();
	}


	/**
	 * Removes all rows from the form table.
	 */
	public void clearAllTables() {
		// Needs dB from openDataBase; before that getDB is null and this throws
		// NullPointerException. Every other table keeps its rows.
		dB.execSQL("DELETE FROM tbl_form");

	}
}
