package com.dornemex.re.housekeeper.db;

import java.util.List;

/**
 * T is the entity type and ID its key type. findAll(condition) takes a raw SQL condition string,
 * such as id='xx'.
 */
public interface IBaseDao<T, ID> {
	/**
	 *  查询 T是此Dao的生成的domain实体  
	 * @param id
	 * @return 
	 */
	public T findById(ID id);

	/**
	 * 查询全部
	 * @return List<T>
	 */
	public List<T> findAll();

	/**
	 * 插入实体对象
	 * @param entity
	 * @return 
	 */
	public T insert(T entity);

	/**
	 * 更新实体对象
	 * @param entity
	 * @return 
	 */
	public T update(T entity);

	/**
	 * 删除实体
	 * @param entity T是此Dao的生成的domain实体
	 */
	public void delete(T entity);

	/**
	 * 根据Id删除
	 * @param id
	 */
	public void deleteById(ID id);

	/**
	 * @param condition 如 id='xx' 指定条件查询
	 * @return
	 */
	public List<T> findAll(String condition);

	/**
	 * 获取本dao对应的表名
	 * @return
	 */
	public String getTableName();

	/**
	 * 获取实体类名
	 * @return 
	 */
	public String getEntityClassName();

}
