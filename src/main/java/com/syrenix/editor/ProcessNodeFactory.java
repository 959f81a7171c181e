/*
 * Assembles nested TabPanels for a process element and passes the node's selectable, colFlag and
 * extraFlag values through to the pages. The Processing panel always gets the processing,
 * processing-group and Init/Step/Finish pages. Elements whose kind is not 1 also get an extra page
 * inside Processing, plus condition and item-menu pages on the outer panel.
 */
package com.syrenix.editor;

import com.syrenix.model.ElementModel;
import com.syrenix.editor.items.ItemMenuActions;
import com.syrenix.editor.flow.ConditionAction;
import com.syrenix.editor.flow.ExtraAction;
import com.syrenix.editor.flow.InitAction;
import com.syrenix.editor.processing.ProcessingAction;
import com.syrenix.editor.processing.ProcessingGroupAction;
import com.syrenix.editor.props.FinishAction;
import com.syrenix.editor.props.PropertyAction;
import com.syrenix.editor.props.StepAction;
import com.syrenix.ui.TabPanel;

/**
 * Builds the property pages of a process element: the properties page, then a "Processing" tab panel
 * holding a nested "Init/Step/Finish" panel.
 */
final class ProcessNodeFactory extends BaseProcessFactory {

	protected TabPanel createProcessTree(String title) {
		AppContext appContext = getAppContext();
		final ElementModel element = (ElementModel) this.element;

		TabPanel ownerTree = new TabPanel(appContext, title);

		// The properties page's insert flag combines colFlag and extraFlag bitwise, so it is set
		// when either one is.
		ownerTree.insertPage(new PropertyAction(appContext, element, selectable, colFlag,
				extraFlag), colFlag | extraFlag);

		TabPanel processGroup = new TabPanel(appContext, "Processing");

		processGroup.insertPage(new ProcessingAction(appContext, element), selectable);
		processGroup.addPage(new ProcessingGroupAction(appContext, element));

		TabPanel execStepGroup = new TabPanel(appContext, "Init/Step/Finish");

		execStepGroup.insertPage(new StepAction(appContext, element), selectable);
		execStepGroup.addPage(new InitAction(appContext, element));
		execStepGroup.addPage(new FinishAction(appContext, element));

		processGroup.addPage(execStepGroup);

		// For kind 1 the outer panel ends with the Processing panel. In both branches the
		// Processing panel is inserted only after all of its own pages have been added.
		if (element.getKind() != 1) {
			processGroup.addPage(new ExtraAction(appContext, element));
			ownerTree.insertPage(processGroup, selectable);
			ownerTree.addPage(new ConditionAction(appContext, element, selectable));
			ownerTree.addPage(new ItemMenuActions(appContext, element, selectable));
		} else
			ownerTree.insertPage(processGroup, selectable);

		return ownerTree;

	}

}
