/*
 * Holds the parts of a data query: a query id, a table name, an operator string, and lists for
 * selected columns, condition columns, condition operators, condition values and types. Setters
 * store the caller's list references, so later changes to those lists show through the getters.
 * Nothing here checks that the condition lists have matching sizes.
 */
package com.fentalix.java_beans;

import java.util.ArrayList;

public class Query {

	private int  queryId;
	private String Table;
	private String optr;
	private ArrayList<String> Column;
	private ArrayList<String> conColumn;
	private ArrayList<String> Operator;
	private ArrayList<String> conValue;
	private ArrayList<String> type;

	
	public int getQueryId() {
		return queryId;
	}
	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}
	/**
	 * optr has no getter; only toString reads it.
	 */
	public void setOptr(String optr) {
		this.optr = optr;
	}
	public String getTable() {
		return Table;
	}
	public void setTable(String table) {
		Table = table;
	}
	public ArrayList<String> getColumn() {
		return Column;
	}
	public void setColumn(ArrayList<String> column) {
		Column = column;
	}
	public ArrayList<String> getConColumn() {
		return conColumn;
	}
	public void setConColumn(ArrayList<String> conColumn) {
		this.conColumn = conColumn;
	}
	public ArrayList<String> getOperator() {
		return Operator;
	}
	public void setOperator(ArrayList<String> operator) {
		Operator = operator;
	}
	public ArrayList<String> getConValue() {
		return conValue;
	}
	public void setConValue(ArrayList<String> conValue) {
		this.conValue = conValue;
	}
	public ArrayList<String> getType() {
		return type;
	}
	public void setType(ArrayList<String> type) {
		this.type = type;
	}
	
	
	/**
	 * Lists print through ArrayList.toString, and a list that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "Query{" +
				"queryId=" + queryId +
				", Table='" + Table + '\'' +
				", optr='" + optr + '\'' +
				", Column=" + Column +
				", conColumn=" + conColumn +
				", Operator=" + Operator +
				", conValue=" + conValue +
				", type=" + type +
				'}';
	}
}
