/*
 * Parses patrol images and the points marked on them. The status comes via ResultEntity.parse,
 * then an optional "data" object holds an optional "imageList" array of PatrolTaskImageEntity,
 * each with an optional "ponit" array of PonitEntity. The image and point lists are never null
 * once their level is parsed. The top-level dataList stays null when the response has no "data" at
 * all, because parseData is then never called. Images and points each carry DatabaseField columns
 * with their own id primary key.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolTaskImageListEntity extends BaseEntity
{
	private static final long serialVersionUID = -5267890352314614750L;

	public ResultEntity resultEntity;
	/**
	 * Null when the response lacks "data", and empty when "data" lacks "imageList".
	 */
	public ArrayList<PatrolTaskImageEntity> dataList;

	public static PatrolTaskImageListEntity parse(JSONObject obj) throws JSONException
	{
		PatrolTaskImageListEntity listEntity = new PatrolTaskImageListEntity();
		listEntity.resultEntity = ResultEntity.parse(obj);

		if (obj.has("data")) {
			JSONObject objData = obj.getJSONObject("data");
			parseData(listEntity, objData);
		}
		return listEntity;
	}

	private static void parseData(PatrolTaskImageListEntity listEntity, JSONObject objData) throws JSONException
	{
		if (objData.has("imageList")) {
			JSONArray jsonImageList = objData.getJSONArray("imageList");
			listEntity.dataList = new ArrayList<PatrolTaskImageEntity>();
			for (int i = 0; i < jsonImageList.length(); ++i) {
				JSONObject jsonImage = jsonImageList.getJSONObject(i);
				PatrolTaskImageEntity imageEntity = PatrolTaskImageEntity.parse(jsonImage);
				listEntity.dataList.add(imageEntity);
			}
		}

		// Gives an empty list rather than null when "imageList" is missing.
		if (listEntity.dataList == null) {
			listEntity.dataList = new ArrayList<PatrolTaskImageEntity>();
		}
	}

	public static class PatrolTaskImageEntity extends BaseEntity
	{
		private static final long serialVersionUID = -7792653886833268807L;

		/**
		 * Primary key of the stored image row.
		 */
		@DatabaseField(id = true)
		public String imageId = "";

		@DatabaseField
		public String line = "";

		@DatabaseField
		public String name = "";

		@DatabaseField
		public String url = "";

		/**
		 * Not annotated, so points are not stored as part of the image row; parsePoint always
		 * leaves this list non-null.
		 */
		public ArrayList<PonitEntity> dataList;

		public static PatrolTaskImageEntity parse(JSONObject obj) throws JSONException
		{
			PatrolTaskImageEntity imageEntity = new PatrolTaskImageEntity();

			if (obj.has("imageId")) {
				imageEntity.imageId = obj.getString("imageId");
			}
			if (obj.has("line")) {
				imageEntity.line = obj.getString("line");
			}
			if (obj.has("name")) {
				imageEntity.name = obj.getString("name");
			}
			if (obj.has("url")) {
				imageEntity.url = obj.getString("url");
			}

			parsePoint(imageEntity, obj);
			return imageEntity;
		}

		// parse ponit
		private static void parsePoint(PatrolTaskImageEntity imageEntity, JSONObject obj) throws JSONException
		{
			// The key is read exactly as spelled, "ponit", so a JSON object using any other
			// spelling yields an empty point list.
			if (obj.has("ponit")) {
				JSONArray jsonImageList = obj.getJSONArray("ponit");
				imageEntity.dataList = new ArrayList<PonitEntity>();
				for (int i = 0; i < jsonImageList.length(); ++i) {
					JSONObject jsonImage = jsonImageList.getJSONObject(i);
					PonitEntity imageEntity_Ponit = PonitEntity.parse(jsonImage);
					imageEntity.dataList.add(imageEntity_Ponit);
				}
			}

			if (imageEntity.dataList == null) {
				imageEntity.dataList = new ArrayList<PonitEntity>();
			}
		}

		/**
		 * A single point on an image. Every value, including top and left, is kept as the raw JSON
		 * string, and absent keys stay empty.
		 */
		public static class PonitEntity extends BaseEntity
		{
			private static final long serialVersionUID = -6230514654845012443L;

			@DatabaseField
			public String creator = "";

			@DatabaseField
			public String typeName = "";

			@DatabaseField
			public String pointType = "";

			@DatabaseField
			public String top = "";

			@DatabaseField
			public String left = "";

			@DatabaseField
			public String createTime = "";

			@DatabaseField
			public String name = "";

			@DatabaseField
			public String isCommon = "";

			@DatabaseField
			public String patrolTypeId = "";

			@DatabaseField
			public String style = "";

			/**
			 * Primary key, so two points with the same id map to one stored row.
			 */
			@DatabaseField(id = true)
			public String id = "";

			@DatabaseField
			public String position = "";

			@DatabaseField
			public String patrolImageId = "";

			@DatabaseField
			public String pointNum = "";

			/**
			 * Copies each present key into the field of the same name. No key is required, so an
			 * empty JSON object yields a point with all fields empty.
			 */
			public static PonitEntity parse(JSONObject obj) throws JSONException
			{
				PonitEntity ponit = new PonitEntity();

				if(obj.has("creator"))
				{
					ponit.creator = obj.getString("creator");
				}
				if(obj.has("typeName"))
				{
					ponit.typeName = obj.getString("typeName");
				}
				if(obj.has("pointType"))
				{
					ponit.pointType = obj.getString("pointType");
				}
				if(obj.has("top"))
				{
					ponit.top = obj.getString("top");
				}
				if(obj.has("left"))
				{
					ponit.left = obj.getString("left");
				}
				if(obj.has("createTime"))
				{
					ponit.createTime = obj.getString("createTime");
				}
				if(obj.has("name"))
				{
					ponit.name = obj.getString("name");
				}
				if(obj.has("isCommon"))
				{
					ponit.isCommon = obj.getString("isCommon");
				}
				if(obj.has("patrolTypeId"))
				{
					ponit.patrolTypeId = obj.getString("patrolTypeId");
				}
				if(obj.has("style"))
				{
					ponit.style = obj.getString("style");
				}
				if(obj.has("id"))
				{
					ponit.id = obj.getString("id");
				}
				if(obj.has("position"))
				{
					ponit.position = obj.getString("position");
				}
				if(obj.has("patrolImageId"))
				{
					ponit.patrolImageId = obj.getString("patrolImageId");
				}
				if(obj.has("pointNum"))
				{
					ponit.pointNum = obj.getString("pointNum");
				}
				return ponit;
			}
		}
	}
}
