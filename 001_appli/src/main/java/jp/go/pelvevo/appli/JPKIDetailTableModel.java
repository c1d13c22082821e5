/*
 * Serves the JPKIDetail table by reading headers and rowData from the panel on each call, so it
 * always reflects the array that panel last installed. It stores nothing but the panel reference,
 * and every cell is read-only.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * ＪＰＫＩの詳細表示用テーブルモデル。
 */
final class JPKIDetailTableModel  extends AbstractTableModel  {

	private Logger log = JPKILog.getLogger("XJUZserviceap");
	/** JPKIDetail */
	private final JPKIDetail detail;

	JPKIDetailTableModel(JPKIDetail detail) {
		super();
		log.info("JPKIDetailTableModel(JPKIDetail) Start");

		this.detail = detail;
	}

	public int getRowCount() {
		log.info("getRowCount() Start");

		// Before any data is set, rowData is null, so the table shows zero rows.
		return detail.getRowData() == null ? 0 : detail.getRowData().length;
	}

	public int getColumnCount() {
		log.info("getColumnCount() Start");

		return detail.getHeaders().length;
	}

	public String getColumnName(int columnIndex) {
		log.info("getColumnName(int) Start");

		// The column index is used unchecked, so it must be within the header array.
		return detail.getHeaders()[columnIndex];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		log.info("getValueAt(int, int) Start");

		// A null array, row or cell all show as an empty cell.
		if (detail.getRowData() == null) {
			return null;
		}
		if (detail.getRowData()[rowIndex] == null) {
			return null;
		}
		if (detail.getRowData()[rowIndex][columnIndex] == null) {
			return null;
		}
		return detail.getRowData()[rowIndex][columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// 全て変更不可
		log.info("isCellEditable(int, int) Start");
		return false;
	}

}
