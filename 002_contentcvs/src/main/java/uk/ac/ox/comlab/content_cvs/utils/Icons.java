/*
 * Hands out one Icon per plug-in action, each built by the private helper blank: 48 pixels square
 * for the database connect icon and 16 for every other one.
 */
package uk.ac.ox.comlab.content_cvs.utils;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The plug-in's icons. The art is missing, so each one is a blank placeholder of its size.
 */
public class Icons {

	/**
	 * A new TYPE_INT_ARGB image starts with every pixel zero, alpha included, so the icon is fully
	 * transparent but still takes size by size pixels in a button or label.
	 */
	private static Icon blank(int size) {
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}

	public static Icon getDatabaseConnectIcon48() {
		return blank(48);
	}

	/**
	 * Each getter builds a new ImageIcon on every call, so two calls never return the same object.
	 */
	public static Icon getBottomIcon() {
		return blank(16);
	}

	public static Icon getCloseIcon() {
		return blank(16);
	}

	public static Icon getComeBackIcon() {
		return blank(16);
	}

	public static Icon getCommitIcon() {
		return blank(16);
	}

	public static Icon getConflictSolvedIcon() {
		return blank(16);
	}

	public static Icon getConnectIcon() {
		return blank(16);
	}

	public static Icon getDeselectAllIcon() {
		return blank(16);
	}

	public static Icon getEmptyIcon() {
		return blank(16);
	}

	public static Icon getExclamationAdviseIcon() {
		return blank(16);
	}

	public static Icon getExplorerIcon() {
		return blank(16);
	}

	public static Icon getExternalConflictCheckingIcon() {
		return blank(16);
	}

	public static Icon getExternalRevisionCheckingIcon() {
		return blank(16);
	}

	public static Icon getInformationIcon() {
		return blank(16);
	}

	public static Icon getLoadLocalRevisionIcon() {
		return blank(16);
	}

	public static Icon getMergeIcon() {
		return blank(16);
	}

	public static Icon getOkAdviseIcon() {
		return blank(16);
	}

	public static Icon getPlanGoIcon() {
		return blank(16);
	}

	public static Icon getPreviewIcon() {
		return blank(16);
	}

	public static Icon getSelectAllIcon() {
		return blank(16);
	}

	public static Icon getStop2AdviseIcon() {
		return blank(16);
	}

	public static Icon getUpdateIcon() {
		return blank(16);
	}
}
