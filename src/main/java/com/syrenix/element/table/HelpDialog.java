/*
 * Dialog that edits an output format model's settings in a table and shows an HTML description of
 * the selected node, with help found as a resource beside this class. All three constructors lead
 * into initialize, which takes the engine from the model, sets up the editor, sets the title and
 * sizes the window from the table's row counts. configure fills the table from the model and makes
 * the model its source. Its visible text comes from labels, decoded per instance from a byte
 * array, and describeNode builds HTML from those labels, each setting's type, option and allowed
 * values, and the color code kept by buildColorPanel.
 */
package com.syrenix.element.table;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;

import com.syrenix.engine.Engine;
import com.syrenix.engine.FileUtil;
import com.syrenix.common.GuiUtil;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.ResourceProperties;
import com.syrenix.engine.StringUtil;
import com.syrenix.common.attributes.AttributeDef;
import com.syrenix.common.editor.ElementEditor;
import com.syrenix.common.editor.Node;

class HelpDialog extends ElementEditor {

	/**
	 * Both are set only in initialize; context is the model's engine, used for properties, message
	 * blocks, opening links and reporting errors.
	 */
	private OutputFormatBase model;	
	private Engine context;
	
	private URL helpUrl;
	/**
	 * Hex form of the color last given to buildColorPanel; describeNode passes it into each
	 * formatted row, so it is null until that override runs.
	 */
	private String colorCode;

	/**
	 * Indexes into labels, each picking one '$'-separated piece of the decoded text; the decoded
	 * text must split into more than LABEL_16 pieces.
	 */
	private static final int LABEL_0	= 0;
	private static final int LABEL_1	= 1;
	private static final int LABEL_2	= 2;
	private static final int LABEL_3	= 3;
	private static final int LABEL_4	= 4;
	private static final int LABEL_5	= 5;
	private static final int LABEL_6	= 6;
	private static final int LABEL_7	= 7;
	private static final int LABEL_8	= 8;
	private static final int LABEL_9	= 9;
	private static final int LABEL_10	= 10;
	private static final int LABEL_11	= 11; 
	private static final int LABEL_12	= 12; 
	private static final int LABEL_13	= 13; 
	private static final int LABEL_14	= 14;
	private static final int LABEL_15	= 15;
	private static final int LABEL_16	= 16; 

	/**
	 * Instance initializers run before any constructor body, so labels is ready when initialize
	 * reads it; encodedStrings is static and is already set by then.
	 */
	private final String[] labels = (String[]) StringUtil.split(RecordUtil.decode(encodedStrings, 316025972), '$', true).toArray(new String[0]);

	/**
	 * The constructors differ only in the owner passed to the superclass; each then runs
	 * initialize.
	 */
	HelpDialog(OutputFormatBase model) {
		super();
		initialize(model);
	}
	
	HelpDialog(OutputFormatBase model, Dialog owner) {
		super(owner);
		initialize(model);
	}
	
	HelpDialog(OutputFormatBase model, Frame owner) {
		super(owner);
		initialize(model);
	}
	
	/**
	 * The height is computed after setupEditor and pack, from the table's rows. For example, 20
	 * total rows, 8 visible and a row height of 16 give (20 - 6) * 16 + 250 = 474. With 8 total
	 * and 8 visible rows the result is 282, which is raised to the 360 minimum. The width stays
	 * fixed at 490.
	 */
	private void initialize(OutputFormatBase model) {
		this.model = model;
		this.context = model.engine;
		
		final ResourceProperties props = context.getGeneratorProperties();
		
		helpUrl = FileUtil.findResource(this.getClass(), GeneratorConstants.GENERATOR_PROPERTIES);
		setupEditor(model.template, props, new String[]{labels[LABEL_0], "*."}, model.getName().toLowerCase());
		// Looks up a property with a label as its default, then formats the model name into the
		// result.
		setTitle(StringUtil.format(props.getString(labels[LABEL_1], labels[LABEL_2]), model.getName()));
		pack();
		
		final int width = 490;
		int height = (table.getTotalRows() - ((table.getVisibleRows() * 3)/4))*table.getRowHeight() + 250;
		if (height < 360) {
			height = 360;
		}
		GuiUtil.setWindowSize(this, width, height, width, height);
		GuiUtil.centerOnScreen(this);
	}

	protected void configure() {
		table.setColumnWidths(new int[] {380, 400, 75});
		table.setEditable(true);
		table.setCaption(labels[LABEL_6]);

		model.fillTable(table);
		table.setSource(model);
	}
	
	/* Overrides */
	
	protected JComponent buildColorPanel(Color initialColor) {
		// Keeps the color's hex code before building the panel so later descriptions can use it.
		this.colorCode = GuiUtil.toHex(GuiUtil.encodeColor(initialColor));
		return super.buildColorPanel(initialColor);
	}
	
	protected String labelFor(Node node) {
		// A null node gets LABEL_3, a complex node LABEL_4 and any other node LABEL_5.
		return labels[(node == null ? LABEL_3 : (node.isComplex() ? LABEL_4 : LABEL_5))];
	}
	
	/**
	 * Complex nodes describe their setting: an extra block for kind 1 when selected, then rows for
	 * name, type with option, and allowed values, between LABEL_7 and LABEL_9. Simple nodes get
	 * one row holding their value. The superclass text is appended in every case, including a null
	 * node.
	 */
	protected String describeNode(Node node) {
		final StringBuffer buff = new StringBuffer();
		
		if (node != null) {
	
			if (node.isComplex()) {
				final StringBuffer desc = new StringBuffer();
				final AttributeDef attr = node.getAttribute();
				// A complex node's attribute is cast to OutputFormatBase.Setting to read its kind
				// code; only kind 1 adds text here.
				final int kind = ((OutputFormatBase.Setting)attr).getKindCode();
				switch (kind) {
					case 1:
						if (node.isSelected()) {
							StringUtil.appendFormat(desc, labels[LABEL_16], RecordUtil.getDocumentName());
							desc.append('\n');
							context.appendMessageBlock(desc, RecordUtil.getRootName(), true);
							StringUtil.appendFormat(buff, labels[LABEL_14], labels[LABEL_15], desc.toString());
						}
						break;
				}
				
				buff.append(labels[LABEL_7]);
				StringUtil.appendFormat(buff, labels[LABEL_8], labels[LABEL_11], attr.getName(), colorCode);
	
				// desc is cleared and reused for the type text; the kind-1 content was already
				// copied into buff.
				desc.setLength(0);
				desc.append(AttributeDef.TYPE_NAMES[attr.getType()]);
				// An option code of 0 adds nothing; any other code appends its option name in
				// parentheses after the type name.
				if (attr.getOptionCode() != 0) {
					desc.append(' ');
					desc.append('(');
					desc.append(AttributeDef.OPTION_NAMES[attr.getOptionCode()]);
					desc.append(')');
				}
				StringUtil.appendFormat(buff, labels[LABEL_8], labels[LABEL_12], desc.toString(), colorCode);
	
				Object[] values = null;
				// Only BOOLEAN, VALUES and CHOICES list their allowed values. BOOLEAN always shows true,
				// false.
				switch (attr.getType()) {
					case AttributeDef.BOOLEAN:
						values = new Object[] {Boolean.TRUE, Boolean.FALSE};
						break; 
					case AttributeDef.VALUES:
						values = attr.getValues();
						break; 
					case AttributeDef.CHOICES:
						values = attr.getChoices();
						break; 
				}
				// Values are joined with ", " and strings are quoted, so a String a followed by an
				// Integer 1 gives "a", 1.
				if (values != null) {
					desc.setLength(0);
					for(int i=0; i<values.length; i++) {
						if (i > 0) {
							desc.append(", ");
						}
						Object value = values[i];
						if (value instanceof String) {
							desc.append('"').append((String)value).append('"');
						} else {
							desc.append(value.toString());
						}
					}
					StringUtil.appendFormat(buff, labels[LABEL_8], labels[LABEL_13], desc.toString(), colorCode);
				}

				buff.append(labels[LABEL_9]);
				
			} else {
				buff.append(labels[LABEL_7]);
				StringUtil.appendFormat(buff, labels[LABEL_8], labels[LABEL_10], node.getValue(), colorCode);
				buff.append(labels[LABEL_9]);
			}
		}
		buff.append(super.describeNode(node));
		return buff.toString();
	}
	
	protected boolean allowsHtml() {
		return true;
	}
	
	protected URL getHelpUrl() {
		return helpUrl;
	}
	
	/**
	 * Only activation is handled. A description starting with '#' scrolls the pane to that anchor
	 * ("#top" scrolls to "top"). Any other link that has a URL is opened through the progress
	 * listener, and exceptions are shown through the error handler with this dialog as parent.
	 */
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			final String dst = event.getDescription().trim();
			if (dst.startsWith("#")) {
				editorPane.scrollToReference(dst.substring(1));
			} else if (event.getURL() != null) {
				try {
					context.getProgressListener().openUrl(event.getURL(), null);
				} catch(Exception e) {
					context.getErrorHandler().showException(this, e, null);
				}
			}
		}
	}

	private final static byte[] encodedStrings = {
		 0, -82, -10, -23, -127, 23, 66, -105, 50, -58, -86, -101, 107, 92, 117, 46, -27, 
		 0, -10, 61, -27, -122, 21, -20, 65, 66, 70, 91, -1, -68, 121, -103, 15, 13, -24, 
		 53, 48, 90, 41, -105, 84, 15, -117, -101, 10, 29, -11, 50, -49, -107, -104, -24, 
		 116, 40, 53, 10, -14, -43, -100, 83, -103, 40, 77, 5, -87, 22, 5, -58, 44, 32, 
		-118, 85, 30, -39, 72, -67, 11, -8, 72, -65, 30, -120, 127, 69, 96, 96, 29, -59, 
		 27, -32, -119, -24, 95, -20, 112, -2, -35, -41, -85, 106, -20, 15, -44, 23, 100, 
		-79, 101, -26, -68, 75, -83, -78, 42, 1, -57, -62, -89, 104, -121, 48, 51, 
		-124, 50, 15, -49, 26, 85, -7, -77, -29, 13, -15, -125, -104, -30, 32, -16, 
		 118, 111, 19, -17, -85, -95, 48, 106, -2, -77, -16, 88, -80, 45, -86, -89, 
		 101, -79, -37, 22, -73, -29, -18, -74, -128, -27, 105, 104, 84, 68, -117, -30, 
		 122, 107, -62, 84, 81, -64, 0, -127, -21, 74, 54, -29, 103, 72, 74, -60, 
		 67, -32, -51, 103, 60, 67, -60, 39, 37, 30, -77, -81, -13, 95, 75, 
		 124, 19, -72, 106, -99, -105, -97, -97, -113, 121, 79, -53, -124, 47, -12, -125, 
		 107, -120, 118, -109, -48, -24, 117, -35, 126, 67, -79, -17, 45, 121, -71, 39, 
		 90, 109, -30, 103, 17, -29, 111, -17, -2, -119, -40, -75, -122, -79, 74, 
		-29, -56, -112, -65, -22, -122, 97, 127, -21, -122, 73, 52, -41, 119, 69, 
		 101, -119, -65, 11, 76, 22, -21, -63, -61, -91, -92, 98, -125, -80, -96, 
		-2, 30, 5, -37, -84, -43, -15, -89, -76, -90, 62, 92, 81, -42, -101, 
		-37, -122, 91, 71, -102, 59, -102, -108, 51, 120, -100, -113, 108, 75, -15, 76, 
		 84, 109, -88, 15, -43, -63, 127, -3, -97, 3, 34, 79, 99, 104, 72, 
		 81, -7, 39, 70, 63, -117, 1, 38, 102, -20, 18, 81, -27, -46, -15, 
		-62, 71, -26, -67, 56, -110, -22, 29, 104, 126, -92, -9, -1, -74, -60, -66, 
		 54, -74, -22, -15, -14, -126, 36, 20, -40, 23, -78, 7, 50, 30, 108, 
		 17, 87, -103, 41, -72, 110, -101, 92, -26, 84, 10, -95, 118, 77, 67, 
		 42, -47, 52, -12, 15, 98, 47, 19, 9, 53, -113, -11, 15, -3, 91, 
		 67, 93, 125, 121, -59, -12, 123, -118, 28, -85, 40, -38, 117, 102, -9, 51, 88
	};

}
