/*
 * Keeps local lookup tables for categories, areas, movie areas, brands and industries in one
 * SQLite file, with an insert method per table and query methods that turn cursor rows into entry
 * objects. The constructor must run first: it hands the five create statements to the superclass
 * and opens the file, and every method then works through the inherited database field. List
 * queries return an empty list when nothing matches, while single lookups and the sell-area list
 * return null. Each query closes its cursor in a finally block, including when SQLException is
 * caught.
 */
package com.gl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.gl.entry.AreaEntry;
import com.gl.entry.BrandEntry;
import com.gl.entry.CategoryEntry;
import com.gl.entry.IndustryEntry;
import com.gl.entry.MovieArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库辅助类.
 * 
 */
    public class DatabaseHelper extends DatabaseService {
	
	/** 数据库名称 */
	public static final String DB_NAME = "GivePleasureMemberV2.db";

	/** 品类表名 */
	private static final String CATEGORY_TABLE_NAME = "Category";

	/** 地区表名 */
	private static final String AREA_TABLE_NAME = "Area";
	
	/** 影院地区 */
	private static final String MOVIE_AREA_TABLE_NAME = "MovieArea";

	/** 品牌表名 */
	private static final String BRAND_TABLE_NAME = "Brand";

	/** 类别表名 */
	private static final String INDUSTRY_TABLE_NAME = "Industry";

	/** 创建品类Table字符串 */
	private static final String CreateCategoryTableStatement = "create table"
			+ " if not exists " + CATEGORY_TABLE_NAME + " "
			+ " (categoryId integer primary key, parentCategoryId integer not null, "
			+ "categoryName vchar(30));";

	/** 创建地区Table字符串 */
	private static final String CreateAreaTableStatement = "create table"
			+ " if not exists " + AREA_TABLE_NAME + " "
			+ " (areaId integer primary key, parentAreaId integer not null, "
			+ "areaName vchar(30), areaLevel varchar, nameSort varchar );";

	/** 创建品牌Table字符串 */
	private static final String CreateBrandTableStatement = "create table"
			+ " if not exists " + BRAND_TABLE_NAME + " "
			+ " (brandId integer primary key, brandName vchar(30));";

	/** 创建类别Table字符串 */
	private static final String CreateIndustryTableStatement = "create table"
			+ " if not exists " + INDUSTRY_TABLE_NAME + " "
			+ " (industryId integer primary key, parentIndustryId integer not null, "
			+ "industryName vchar(30), industryLevel varchar, flag varchar );";

	/** 创建电影地区Table字符串 */
	private static final String CreateMovieAreaTableStatement = "create table"
			+ " if not exists " + MOVIE_AREA_TABLE_NAME + " "
			+ " (areaNo vchar(10) primary key, pAreaNo vchar(10) not null, "
			+ "areaName vchar(30), areaLevel varchar, isSellTicket integer, pingYin vchar(30) );";

	/**
	 * 初始化DatabaseHelper,该过程会开启数据库
	 * 
	 * @param context
	 *            Context公共API
	 * @param dbPath
	 *            数据库存放路径
	 */
	public DatabaseHelper(Context context, String dbPath) {
		// Passes the file name, schema version 1 and the five create statements; each statement
		// uses "if not exists", so running it against a file that already has the table leaves
		// that table and its rows in place.
		super(context, DB_NAME, 1, Arrays.asList(CreateCategoryTableStatement,
				CreateAreaTableStatement, CreateBrandTableStatement,
				CreateIndustryTableStatement, CreateMovieAreaTableStatement));
		// The path is plain concatenation, so dbPath must end with a separator: "/data/app/" gives
		// "/data/app/GivePleasureMemberV2.db", but "/data/app" would give
		// "/data/appGivePleasureMemberV2.db".
		String path = dbPath + DB_NAME;
		// Opening here, inside the constructor, means every other method can be called on a fresh
		// instance without a separate open step.
		open(path);
	}

	/** 插入品类信息 */
	public void insertCategory(CategoryEntry category) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("categoryId", category.getCategoryId());
		initialValues.put("parentCategoryId", category.getParentCategoryId());
		initialValues.put("categoryName", category.getCategoryName());
		// categoryId is the primary key; SQLiteDatabase.insert reports a conflict by returning -1
		// instead of throwing, and that result is ignored, so inserting an existing id leaves the
		// old row unchanged.
		this.database.insert(CATEGORY_TABLE_NAME, null, initialValues);
	}

	/**
	 * 查询品类信息
	 * 
	 * @param parentCategoryId
	 *            // 父分类id
	 * 
	 * @return 品类列表
	 */
	public List<CategoryEntry> queryCategory(Integer parentCategoryId) {
		// The list is created before the query so the caller always gets a list, empty when no
		// rows match or the query fails.
		List<CategoryEntry> CategoryEntries = new ArrayList<CategoryEntry>();
		Cursor cursor = null;
		try {
			String table = CATEGORY_TABLE_NAME;
			String[] columns = { "categoryId", "parentCategoryId",
					"categoryName" };
			// The id is written into the selection text; a null parent gives "parentCategoryId =
			// null", which is never true in SQL, so the result is an empty list.
			String selection = "parentCategoryId = " + parentCategoryId;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			// The loop is driven by the row count, so with zero rows it never reads the cursor,
			// even though moveToFirst has nothing to move to.
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				CategoryEntry categoryEntry = new CategoryEntry();
				categoryEntry.setCategoryId(cursor.getInt(0));
				categoryEntry.setParentCategoryId(cursor.getInt(1));
				categoryEntry.setCategoryName(cursor.getString(2));
				CategoryEntries.add(categoryEntry);
				cursor.moveToNext();
			}
			return CategoryEntries;
		} catch (SQLException e) {
			e.printStackTrace();
			return CategoryEntries;
		} finally {
			// Runs on normal return and after a caught exception alike, so the cursor is released
			// on every path.
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询品类信息
	 * 
	 * @param categoryId
	 *            // 分类id
	 * 
	 * @return CategoryEntry
	 */
	public CategoryEntry findCategory(Integer categoryId) {
		CategoryEntry categoryEntry = null;
		Cursor cursor = null;
		try {
			// String.valueOf on a null Integer yields "null", so the selection becomes "categoryId
			// = null", matches nothing and the method returns null.
			String Id = String.valueOf(categoryId);
			String table = CATEGORY_TABLE_NAME;
			String[] columns = { "categoryId", "parentCategoryId",
					"categoryName" };
			String selection = "categoryId = " + Id;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			// Only the first row is read; categoryId is the primary key, so at most one row can
			// match.
			if (size > 0) {
				cursor.moveToFirst();
				categoryEntry = new CategoryEntry();
				categoryEntry.setCategoryId(cursor.getInt(0));
				categoryEntry.setParentCategoryId(cursor.getInt(1));
				categoryEntry.setCategoryName(cursor.getString(2));
			}
			return categoryEntry;
		} catch (SQLException e) {
			e.printStackTrace();
			return categoryEntry;
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 插入电影区域信息
	 */
	public void insertMovieArea(MovieArea movieArea) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("areaNo", movieArea.getAreaNo());
		initialValues.put("pAreaNo", movieArea.getpAreaNo());
		initialValues.put("areaName", movieArea.getAreaName());
		initialValues.put("areaLevel", movieArea.getAreaLevel());
		// The boolean is stored as 1 or 0, and the readers below turn only an exact 1 back into
		// true.
		if (movieArea.isSellTicket()) {
			initialValues.put("isSellTicket", 1);
		} else {
			initialValues.put("isSellTicket", 0);
		}
		initialValues.put("pingYin", movieArea.getPingYing());
		this.database.insert(MOVIE_AREA_TABLE_NAME, null, initialValues);
	}
	
	/**
	 * 更新电影区域
	 * 
	 * @param movieAreaList
	 *            电影区域列表
	 */
	public void updateAreaList(List<MovieArea> movieAreaList) {
		// A null or empty list returns at once without touching the table.
		if((movieAreaList == null) || (movieAreaList.size() <= 0)){
			return;
		}
		Iterator<MovieArea> iterator = movieAreaList.iterator();
		while (iterator.hasNext()) {
			MovieArea movieArea = iterator.next();
			// Deleting the row with the same areaNo before inserting makes each item a replace:
			// areaNo is the primary key, so inserting alone would leave an existing row unchanged.
			this.database.delete(MOVIE_AREA_TABLE_NAME, "areaNo = ?",
					new String[] { String.valueOf(movieArea.getAreaNo()) });
			insertMovieArea(movieArea);
		}
	}

	/**
	 * 插入地区信息
	 */
	public void insertArea(AreaEntry areaDTO) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("areaId", areaDTO.getAreaId());
		initialValues.put("parentAreaId", areaDTO.getParentAreaId());
		initialValues.put("areaName", areaDTO.getAreaName());
		initialValues.put("areaLevel", areaDTO.getAreaLevel());
		// nameSort is written here, but only queryAreaByOrder reads it back or sorts by it.
		initialValues.put("nameSort", areaDTO.getNameSort());
		this.database.insert(AREA_TABLE_NAME, null, initialValues);
	}

	/**
	 * 查询地区信息
	 * 
	 * @param areaLevel
	 *            // 地区级别
	 * @param parentAreaNo
	 *            // 父id
	 * 
	 * @return 地区列表
	 */
	public List<AreaEntry> queryArea(Integer areaLevel, Integer parentAreaNo) {
		List<AreaEntry> areaEntries = new ArrayList<AreaEntry>();
		Cursor cursor = null;
		try {
			String table = AREA_TABLE_NAME;
			String[] columns = { "areaId", "parentAreaId", "areaName",
					"areaLevel" };
			// The level filter is always present and the parent filter is added only when a parent
			// is given: level 2 with parent 10 gives "areaLevel = 2 and parentAreaId=10", and
			// level 2 with a null parent gives "areaLevel = 2", which selects every level-2 area.
			StringBuilder stringBuilder = new StringBuilder(
					"areaLevel = ").append(areaLevel);
			if (parentAreaNo != null) {
				stringBuilder.append(" and parentAreaId=").append(parentAreaNo);
			}
			String selection = stringBuilder.toString();
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				AreaEntry areaDTO = new AreaEntry();
				areaDTO.setAreaId(cursor.getInt(0));
				areaDTO.setParentAreaId(cursor.getInt(1));
				areaDTO.setAreaName(cursor.getString(2));
				areaDTO.setAreaLevel(cursor.getInt(3));
				areaEntries.add(areaDTO);
				cursor.moveToNext();
			}
			return areaEntries;
		} catch (SQLException e) {
			e.printStackTrace();
			return areaEntries;
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询地区信息按 拼音排序
	 * 
	 * @param areaLevel
	 *            // 地区级别
	 * 
	 * @return 地区列表
	 */
	public List<AreaEntry> queryAreaByOrder(Integer areaLevel){
		List<AreaEntry> areaEntries = new ArrayList<AreaEntry>();
		Cursor cursor = null;
		try {
			String table = AREA_TABLE_NAME;
			String[] columns = { "areaId", "parentAreaId", "areaName",
					"areaLevel", "nameSort" };
			StringBuilder stringBuilder = new StringBuilder(
					"areaLevel = ").append(areaLevel);
			String selection = stringBuilder.toString();
			cursor = this.database.query(table, columns, selection, null, null,
					null, "nameSort", null);
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				AreaEntry areaDTO = new AreaEntry();
				areaDTO.setAreaId(cursor.getInt(0));
				areaDTO.setParentAreaId(cursor.getInt(1));
				areaDTO.setAreaName(cursor.getString(2));
				areaDTO.setAreaLevel(cursor.getInt(3));
				areaDTO.setNameSort(cursor.getString(4));
				areaEntries.add(areaDTO);
				cursor.moveToNext();
			}
			return areaEntries;
		} catch (SQLException e) {
			e.printStackTrace();
			return areaEntries;
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 查询所有可售票地区
	 * @return 可售票地区列表,无记录时为null
	 */
	public ArrayList<MovieArea> queryAllSellAreaList() {
		// Starts as null and gets a list only when at least one row matches, so callers receive
		// null both for zero rows and after a caught SQLException.
		ArrayList<MovieArea> areaEntries = null;
		Cursor cursor = null;
		try {
			String table = MOVIE_AREA_TABLE_NAME;
			String[] columns = { "areaNo", "pAreaNo", "areaName",
					"areaLevel", "isSellTicket", "pingYin" };
			StringBuilder stringBuilder = new StringBuilder(
					"areaLevel = ").append("2  and isSellTicket=1");
			String selection = stringBuilder.toString();
			cursor = this.database.query(table, columns, selection, null, null,
					null, "pingYin", null);
			int size = cursor.getCount();
			if(size > 0){
				areaEntries = new ArrayList<MovieArea>();
				cursor.moveToFirst();
				for (int i = 0; i < size; i++) {
					MovieArea movieArea = new MovieArea();
					movieArea.setAreaNo(cursor.getString(0));
					movieArea.setpAreaNo(cursor.getString(1));
					movieArea.setAreaName(cursor.getString(2));
					movieArea.setAreaLevel(cursor.getInt(3));
					// Any stored value other than 1 maps to false, including a NULL column, which
					// getInt reads as 0.
					if ((cursor.getInt(4)) == 1) {
						movieArea.setSellTicket(true);
					} else {
						movieArea.setSellTicket(false);
					}
					movieArea.setPingYing(cursor.getString(5));
					areaEntries.add(movieArea);
					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return areaEntries;
	}
	
	/**
	 * 查询电影的区域
	 * @param areaNo
	 *            区域编号
	 * @return 电影区域,无记录时为null
	 */
	public MovieArea findMovieArea(String areaNo) {
		MovieArea movieArea = null;
		Cursor cursor = null;
		try {
			// String.valueOf turns a null areaNo into the text "null", which is then bound as an
			// ordinary string argument.
			String Id = String.valueOf(areaNo);
			String table = MOVIE_AREA_TABLE_NAME;
			String[] columns = { "areaNo", "pAreaNo", "areaName", "areaLevel",
					"isSellTicket", "pingYin" };
			// The area number is bound through a "?" placeholder, so its text is passed as a value
			// and never becomes part of the SQL.
			String selection = "areaNo = ?";
			cursor = this.database.query(table, columns, selection,
					new String[] { Id }, null, null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				cursor.moveToFirst();
				movieArea = new MovieArea();
				movieArea.setAreaNo(cursor.getString(0));
				movieArea.setpAreaNo(cursor.getString(1));
				movieArea.setAreaName(cursor.getString(2));
				movieArea.setAreaLevel(cursor.getInt(3));
				if ((cursor.getInt(4)) == 1) {
					movieArea.setSellTicket(true);
				} else {
					movieArea.setSellTicket(false);
				}
				movieArea.setPingYing(cursor.getString(5));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return movieArea;
	}

	/**
	 * 查询地区信息
	 * 
	 * @param areaId
	 *            // 地区id
	 * 
	 * @return AreaEntry
	 */
	public AreaEntry findArea(Integer areaId) {
		AreaEntry areaDTO = null;
		Cursor cursor = null;
		try {
			// The id is quoted, so 5 gives "areaId = '5'"; under SQLite's type affinity rules the
			// quoted text is converted to a number before it is compared with the integer primary
			// key, so it still matches row 5.
			String Id = "'" + areaId + "'";
			String table = AREA_TABLE_NAME;
			String[] columns = { "areaId", "parentAreaId", "areaName",
					"areaLevel" };
			String selection = "areaId = " + Id;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				cursor.moveToFirst();
				areaDTO = new AreaEntry();
				areaDTO.setAreaId(cursor.getInt(0));
				areaDTO.setParentAreaId(cursor.getInt(1));
				areaDTO.setAreaName(cursor.getString(2));
				areaDTO.setAreaLevel(cursor.getInt(3));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return areaDTO;
	}

	/**
	 * 根据地区名称查询地区信息
	 * 
	 * @param areaName
	 *            名称
	 * 
	 * @return AreaEntry
	 */
	public AreaEntry findAreaByAreaName(String areaName) {
		AreaEntry areaDTO = null;
		Cursor cursor = null;
		try {
			// Adding "%" makes this a prefix match: a name "Shen" selects every level-2 area whose
			// name starts with "Shen", and only the first of those rows is returned.
			String name = areaName + "%";
			String table = AREA_TABLE_NAME;
			String[] columns = { "areaId", "parentAreaId", "areaName",
					"areaLevel" };
			// The areaLevel=2 condition keeps matches to level-2 areas even when an area at
			// another level has the same prefix.
			String selection = "areaName like ? and areaLevel=2";
			cursor = this.database.query(table, columns, selection,
					new String[] { name }, null, null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				// The query has no ORDER BY, so when several names share the prefix, which row is
				// returned depends on SQLite's scan order.
				cursor.moveToFirst();
				areaDTO = new AreaEntry();
				areaDTO.setAreaId(cursor.getInt(0));
				areaDTO.setParentAreaId(cursor.getInt(1));
				areaDTO.setAreaName(cursor.getString(2));
				areaDTO.setAreaLevel(cursor.getInt(3));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return areaDTO;
	}
	
	/**
	 * 根据名称前缀查询可售票的二级电影区域
	 */
	public MovieArea queryMovieAreaByName(String areaName) {
		MovieArea movieArea = null;
		Cursor cursor = null;
		try {
			String name = areaName + "%";
			String table = MOVIE_AREA_TABLE_NAME;
			String[] columns = { "areaNo", "pAreaNo", "areaName",
					"areaLevel", "isSellTicket", "pingYin" };
			// Same prefix match as findAreaByAreaName, restricted further to areas whose
			// isSellTicket is 1; it returns null when no such area matches.
			String selection = "areaName like ? and areaLevel=2 and isSellTicket=1";
			cursor = this.database.query(table, columns, selection,
					new String[] { name }, null, null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				cursor.moveToFirst();
				movieArea = new MovieArea();
				movieArea.setAreaNo(cursor.getString(0));
				movieArea.setpAreaNo(cursor.getString(1));
				movieArea.setAreaName(cursor.getString(2));
				movieArea.setAreaLevel(cursor.getInt(3));
				if (cursor.getInt(4) == 1) {
					movieArea.setSellTicket(true);
				} else {
					movieArea.setSellTicket(false);
				}
				movieArea.setPingYing(cursor.getString(5));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return movieArea;
	}

	/** 插入品牌信息 */
	public void insertBrand(BrandEntry brand) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("brandId", brand.getBrandId());
		initialValues.put("brandName", brand.getBrandName());
		// brandId is the primary key, so inserting an id that already exists returns -1 from
		// insert and keeps the stored name.
		this.database.insert(BRAND_TABLE_NAME, null, initialValues);
	}

	/**
	 * 查询品牌信息
	 * 
	 * @return 品牌列表
	 */
	public List<BrandEntry> queryBrand() {
		List<BrandEntry> brandEntrys = new ArrayList<BrandEntry>();
		Cursor cursor = null;
		try {
			String table = BRAND_TABLE_NAME;
			String[] columns = { "brandId", "brandName" };
			// A null selection means no WHERE clause, so every brand row is returned in SQLite's
			// own order.
			String selection = null;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				BrandEntry brandDTO = new BrandEntry();
				brandDTO.setBrandId(cursor.getInt(0));
				brandDTO.setBrandName(cursor.getString(1));
				brandEntrys.add(brandDTO);
				cursor.moveToNext();
			}
			return brandEntrys;
		} catch (SQLException e) {
			e.printStackTrace();
			return brandEntrys;
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Looks up one brand by primary key and returns null when the id is absent, when it is null
	 * (it becomes the text "null") or when SQLException is caught.
	 */
	public BrandEntry findBrand(Integer brandId) {
		BrandEntry brandDTO = null;
		Cursor cursor = null;
		try {
			String Id = String.valueOf(brandId);
			String table = BRAND_TABLE_NAME;
			String[] columns = { "brandId", "brandName" };
			String selection = "brandId = " + Id;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				cursor.moveToFirst();
				brandDTO = new BrandEntry();
				brandDTO.setBrandId(cursor.getInt(0));
				brandDTO.setBrandName(cursor.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return brandDTO;
	}

	/** 插入类别信息 */
	public void insertIndustry(IndustryEntry industry) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("industryId", industry.getIndustryId());
		initialValues.put("parentIndustryId", industry.getParentIndustryId());
		initialValues.put("industryName", industry.getIndustryName());
		initialValues.put("industryLevel", industry.getIndustryLevel());
		// flag is stored as text and read back with getString, so its value is kept as given.
		initialValues.put("flag", industry.getFlag());
		this.database.insert(INDUSTRY_TABLE_NAME, null, initialValues);
	}

	/**
	 * 查询类别信息
	 * 
	 * @param industryLevel
	 *            // 类别级别
	 * @param parentIndustryId
	 *            // 父id
	 * 
	 * @return 类别列表
	 */
	public List<IndustryEntry> queryIndustry(Integer industryLevel,
			Integer parentIndustryId) {
		List<IndustryEntry> industryEntrys = new ArrayList<IndustryEntry>();
		Cursor cursor = null;
		try {
			String table = INDUSTRY_TABLE_NAME;
			String[] columns = { "industryId", "parentIndustryId",
					"industryName", "industryLevel", "flag" };
			StringBuilder stringBuilder = new StringBuilder(
					"industryLevel = ").append(industryLevel);
			// As in queryArea, the parent filter is optional: level 1 with a null parent gives
			// "industryLevel = 1" and returns every level-1 industry.
			if (parentIndustryId != null) {
				stringBuilder.append(" and parentIndustryId=").append(
						parentIndustryId);
			}
			String selection = stringBuilder.toString();
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				IndustryEntry industryDTO = new IndustryEntry();
				industryDTO.setIndustryId(cursor.getInt(0));
				industryDTO.setParentIndustryId(cursor.getInt(1));
				industryDTO.setIndustryName(cursor.getString(2));
				industryDTO.setIndustryLevel(cursor.getInt(3));
				industryDTO.setFlag(cursor.getString(4));
				industryEntrys.add(industryDTO);
				cursor.moveToNext();
			}
			return industryEntrys;
		} catch (SQLException e) {
			e.printStackTrace();
			return industryEntrys;
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Looks up one industry by primary key and returns null when no row matches or when
	 * SQLException is caught, copying all five columns including flag.
	 */
	public IndustryEntry findIndustry(Integer industryId) {
		IndustryEntry industryDTO = null;
		Cursor cursor = null;
		try {
			String Id = String.valueOf(industryId);
			String table = INDUSTRY_TABLE_NAME;
			String[] columns = { "industryId", "parentIndustryId",
					"industryName", "industryLevel", "flag" };
			String selection = "industryId = " + Id;
			cursor = this.database.query(table, columns, selection, null, null,
					null, null, null);
			int size = cursor.getCount();
			if (size > 0) {
				cursor.moveToFirst();
				industryDTO = new IndustryEntry();
				industryDTO.setIndustryId(cursor.getInt(0));
				industryDTO.setParentIndustryId(cursor.getInt(1));
				industryDTO.setIndustryName(cursor.getString(2));
				industryDTO.setIndustryLevel(cursor.getInt(3));
				industryDTO.setFlag(cursor.getString(4));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return industryDTO;
	}

}
