/*
 * Common base for the model classes. It makes them Serializable, gives each an integer _id, and
 * nests ResultEntity, the envelope for the top-level result, data, msg, code and success strings
 * of a response. The list parsers in this package call ResultEntity.parse on the whole response
 * before reading its "data" object.
 */
package com.dornemex.re.housekeeper.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity implements Serializable {

	private static final long serialVersionUID = -6030202653805602939L;

	/**
	 * Defaults to 0. Subclasses that declare their own String _id hide this field rather than
	 * replace it, so get_id still returns this int.
	 */
	public int _id = 0;

	public int get_id() {
		return _id;
	}

	// fastjson would take this setter for the key "id"; an answer's "id" belongs to the subclasses' id
	@JSONField(deserialize = false)
	public void set_id(int _id) {
		this._id = _id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public static class ResultEntity extends BaseEntity {

		private static final long serialVersionUID = -2376107593097483627L;

		public String result = "";
		public String data = "";
		public String msg = "";
		public String code = "";
		public String success = "";

		/**
		 * Each key present is read as a string and each absent key stays empty; for example, a
		 * response lacking "success" leaves success as "".
		 */
		public static ResultEntity parse(JSONObject jo) throws JSONException {
			ResultEntity entity = new ResultEntity();

			if (jo.has("result")) {
				entity.result = jo.getString("result");
			}

			if (jo.has("data")) {
				entity.data = jo.getString("data");
			}

			if (jo.has("msg")) {
				entity.msg = jo.getString("msg");
			}

			if (jo.has("code")) {
				entity.code = jo.getString("code");
			}

			if (jo.has("success")) {
				entity.success = jo.getString("success");
			}

			return entity;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getSuccess() {
			return success;
		}

		public void setSuccess(String success) {
			this.success = success;
		}

		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	}
}
