/*
 * An AWT progress panel for a wizard shows a centered description and status detail above a
 * progress bar, with an optional Cancel button below. The panel is built lazily by createUI on the
 * first call to getComponent, updateProgress or setCancelable. After that, updateProgress copies
 * the percent, description and detail of each Progress into the bar and labels. A click on Cancel
 * goes through actionPerformed to the inherited cancel notification.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.Progress;
import com.installshield.wizard.AbstractCancelableProgressRenderer;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizard.awt.ISProgressBar;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GenericProgressRenderer 
    extends AbstractCancelableProgressRenderer implements AWTProgressRenderer, ActionListener
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * createUI reads this only while building the panel, so it decides whether a Cancel button
     * exists; changing it later leaves the built panel as it was.
     */
    private boolean cancelable = true;
    private ISProgressBar progressBar = null;
    private Button cancelButton = null;
    private Container content = null;
    private Label descriptionLabel = null;
    private Label statusDetailLabel = null;

    public GenericProgressRenderer()
    {
        super();
    }

    /**
     * Builds the panel if none exists yet, so the new value takes effect.
     */
    public void setCancelable( boolean cancelable )
    {
        this.cancelable = cancelable;
        if ( content == null )
            createUI();
    }
    
    public boolean isCancelable()
    {
        return cancelable;
    }

    public void createUI()
    {
        content = new Panel();
        content.setLayout( new GridBagLayout() );
    
        // Only row 1 is used, with three cells weighted 0.25, 0.50 and 0.25, so spare width is
        // shared 1:2:1 between two empty side panels and the middle pane; e.g. 400 spare pixels
        // give 100, 200 and 100.
        int curRow = 1;

        Panel descriptionPanel = new Panel();
        descriptionPanel.setLayout( new BorderLayout() );
        descriptionLabel = new Label( "Executing wizard action" );
        descriptionLabel.setAlignment( Label.CENTER );
        descriptionPanel.add( descriptionLabel, BorderLayout.CENTER );

        // The status line starts with the localized text for the key pleaseWait until the first
        // update replaces it.
        statusDetailLabel = new Label( LocalizationManager.resolve( "pleaseWait" ) );
        statusDetailLabel.setAlignment( Label.CENTER );
        descriptionPanel.add( statusDetailLabel, BorderLayout.SOUTH );

        progressBar = new ISProgressBar();

        Panel spacerPane = new Panel();
        spacerPane.setLayout( new BorderLayout() );

        content.add( new Panel(), constrain( curRow, 0, 0.25 ) );
        content.add( spacerPane, constrain( curRow, 1, 0.50 ) );
        content.add( new Panel(), constrain( curRow++, 2, 0.25 ) );

        spacerPane.add( descriptionPanel, BorderLayout.NORTH );
        spacerPane.add( progressBar, BorderLayout.CENTER );

        Panel cancelPane = new Panel( new FlowLayout( FlowLayout.CENTER ));
        if ( cancelable )
        {
            cancelButton = new Button( "Cancel" );
            cancelButton.addActionListener( this );
            cancelPane.add( cancelButton );
        }
        spacerPane.add( cancelPane, BorderLayout.SOUTH );
    }
    
    public Component getComponent()
    {
        if ( content == null )
            createUI();

        return content;
    }

    /**
     * Uses progressBar directly, so one of the lazy callers must already have built the panel.
     */
    public void startProgress()
    {
        progressBar.setProgress( 0 );
    }

    public void updateProgress( Progress progress )
    {
        if ( content == null )
            createUI();

        progressBar.setProgress( progress.getPercentComplete() );
        descriptionLabel.setText( progress.getStatusDescription() );
        statusDetailLabel.setText( progress.getStatusDetail() );
    }

    public void endProgress()
    {

    }

    /**
     * Row and column map to gridy and gridx, and each cell is centered and fills its width
     * horizontally.
     */
    private GridBagConstraints constrain( int row, int col, double weightx )
    {
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = col;
        constr.gridy = row;
        constr.weightx = weightx;
        constr.anchor = GridBagConstraints.CENTER;
        constr.fill = GridBagConstraints.HORIZONTAL;
        return constr;
    }

    /**
     * Only the Cancel button registers this listener, so every event here is a cancel request.
     */
    public void actionPerformed( ActionEvent event )
    {
        fireCancelPerformed();
    }
}
