/*
 * Holds the SQL CREATE TABLE statements for a local SQLite-style schema as string constants. There
 * are nine tables: groups, groupers, grouper, messages, friends, callid, userinfo, organ and
 * organper. Each table gets an auto-incrementing integer _id key, and every other column is TEXT.
 * No foreign keys are declared, so rows relate only through matching text columns such as
 * _groupName, _userSip and _userId. None of the statements says IF NOT EXISTS, so each one must
 * run only while its table is still absent.
 */
package com.telrolia.app.dao;

/**
 * Fields of an interface are implicitly public static final, so any class that implements it can
 * use these names unqualified.
 */
public interface DataPool {
	/**
	 * The statements below write their table names as literals and do not build them from this
	 * constant.
	 */
	public static final String TB_NAME = "ybk58";
	
	//创建groups列表
	public static final String CREATE_GROUP_TABLE = "CREATE table "+"groups"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _groupId TEXT, _groupName TEXT,  _groupInsertTime TEXT, _userName TEXT )";
	
	//创建单个组里面的用户列表
	public static final String CREATE_GROUPS_TABLE = "CREATE table "+"groupers"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _groupName TEXT, _firstLetter TEXT, _pinyinName TEXT, _userSip TEXT, _InserTime TEXT )";
	
	//创建用户的列表详情表
	public static final String CREATE_GROUPER_TABLE = "CREATE table "+"grouper"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _groupName TEXT, _grouperSip TEXT,_grouperName TEXT,_firstLetter TEXT, _pinyinName TEXT, _userSip TEXT, _InserTime TEXT )";
	
	//创建会话列表
	public static final String CREATE_MESSAGE_TABLE = "CREATE table "+"messages"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,_callId TEXT, _groupName TEXT, _callSip TEXT, _messageType TEXT, _callName TEXT, _callTime TEXT, _callMessage TEXT, _callMessagePer TEXT, _callImg TEXT, _callCom TEXT, _callGroup TEXT, _callFile TEXT, _callAudioFile TEXT, _callVideoFile TEXT, _callResend TEXT, _callRead TEXT, _userSip TEXT)";
	
	//创建用户详情表
	public static final String CREATE_FRIEND_TABLE = "CREATE table "+"friends"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _friendName TEXT, _friendPin TEXT, _friendFirs TEXT, _friendSip TEXT, _friendStatus TEXT, _groupName TEXT, _friendGroupArr TEXT, _friendGroupId TEXT, _friendMobile TEXT, _friendEmail TEXT, _friendInsertTime TEXT , _friendNumber TEXT, _userMobile TEXT )";
	//创建通话记录表
	public static final String CREATE_CALLID_TABLE = "CREATE table "+"callid"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _callId TEXT, _userSip TEXT,_friendSip TEXT, _callInserTime TEXT )";
	
	//用户信息
	public static final String CREATE_USER_TABLE = "CREATE table "+"userinfo"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _userName TEXT, _userNickName TEXT, _userSip TEXT, _userEmail TEXT, _userMoblie TEXT, _userCreatTime TEXT, _userPassWD TEXT )";
	
	//部门信息表
	public static final String CREATE_ORGAN_TABLE = "CREATE table "+"organ"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _organName TEXT, _organId TEXT, _organNumber TEXT, _organDownId TEXT, _userId TEXT)";
	
	//部门人员信息表
	public static final String CREATE_ORGANPER_TABLE = "CREATE table "+"organper"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, _perOrganId TEXT, _perOrgId TEXT, _perId TEXT, _perName TEXT, _perSex TEXT, _perAccount TEXT, _perMobile TEXT, _perEmail TEXT, _perFirstLetter TEXT, _perPinyinName TEXT, _perLevl TEXT, _userId TEXT)";
}
