/*
 * Pairs a platform name with its list of board entries; the list is stored by reference and is
 * null until set.
 */
package ptc.tflstatus.model.livedepartures;

import java.util.List;

/**
 * One platform's departure board.
 */
public class TubePlatform {
	private String name;
	private List<BoardEntry> boardEntries;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BoardEntry> getBoardEntries() {
		return boardEntries;
	}

	public void setBoardEntries(List<BoardEntry> boardEntries) {
		this.boardEntries = boardEntries;
	}
}
