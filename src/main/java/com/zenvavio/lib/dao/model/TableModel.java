/*
 * Builds a description of a database table from annotations on a model class. The class must carry
 * Table, and each declared field with Column becomes one ColumnModel holding the column name,
 * field name, primary-key flag and a ColumnType chosen from the field's Java type. The model keeps
 * a reference to whichever ColumnModel came from an Id field, and getColumnsAsArray flattens the
 * column list into plain names.
 */
package com.zenvavio.lib.dao.model;

import com.zenvavio.lib.dao.annotation.jpa.Column;
import com.zenvavio.lib.dao.annotation.jpa.Id;
import com.zenvavio.lib.dao.annotation.jpa.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableModel {

  private String name;
  private ColumnModel primaryKeyColumn;
  private List<ColumnModel> columns = new ArrayList<>();

  /**
   * Fields without Column are skipped, even if they carry Id, so an Id-only field never becomes
   * the primary key.
   */
  public static TableModel createFromModelClass(Class modelClass) {
    Table tableAnnotation = (Table) modelClass.getAnnotation(Table.class);
    if(tableAnnotation != null) {
      TableModel tableModel = new TableModel();
      tableModel.setName(tableAnnotation.name());

      Field[] fields = modelClass.getDeclaredFields();
      for(Field field : fields) {
        Column columnAnnotation = field.getAnnotation(Column.class);
        if (columnAnnotation != null) {
          ColumnModel columnModel = new ColumnModel();
          columnModel.setName(columnAnnotation.name());
          columnModel.setFieldName(field.getName());
          columnModel.setPrimaryKey(field.getAnnotation(Id.class) != null);
          // If more than one field carries Id, each overwrites the previous one, so the last field
          // processed ends up as the primary key.
          if(columnModel.isPrimaryKey()) {
            tableModel.setPrimaryKeyColumn(columnModel);
          }

          // Only these six exact types are matched, so a boxed Long, an Integer or any other type
          // leaves the column type null.
          ColumnType type = null;
          if(field.getType().equals(String.class)) {
            type = ColumnType.TEXT;
          } else if(field.getType().equals(long.class)) {
            type = ColumnType.LONG;
          } else if(field.getType().equals(int.class)) {
            type = ColumnType.INTEGER;
          } else if(field.getType().equals(float.class)) {
            type = ColumnType.FLOAT;
          } else if(field.getType().equals(double.class)) {
            type = ColumnType.DOUBLE;
          } else if(field.getType().equals(boolean.class)) {
            type = ColumnType.BOOLEAN;
          }
          columnModel.setType(type);

          tableModel.columns.add(columnModel);
        }
      }

      return tableModel;
    } else {
      // Thrown whenever Table is absent, before any field is read.
      throw new IllegalArgumentException("Table name not defined");
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<ColumnModel> getColumns() {
    return columns;
  }

  /**
   * Replaces the list that createFromModelClass filled, so later calls to getColumnsAsArray read
   * the new list.
   */
  public void setColumns(List<ColumnModel> columns) {
    this.columns = columns;
  }

  /**
   * Names come out in list order, so columns named "id" then "title" give {"id", "title"}; an
   * empty list gives an empty array.
   */
  public String[] getColumnsAsArray() {
    String[] columns = new String[this.columns.size()];
    Iterator<ColumnModel> iterator = this.columns.iterator();
    int index = 0;
    while(iterator.hasNext()) {
      columns[index] = iterator.next().getName();
      index++;
    }
    return columns;
  }

  public ColumnModel getPrimaryKeyColumn() {
    return primaryKeyColumn;
  }

  public void setPrimaryKeyColumn(ColumnModel primaryKeyColumn) {
    this.primaryKeyColumn = primaryKeyColumn;
  }
}
