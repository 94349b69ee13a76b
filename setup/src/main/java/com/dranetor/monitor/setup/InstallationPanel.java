/*
 * Runs when the user leaves the installation-type panel. It rewrites the "active" flag of the
 * product features in /product.xml so that only the bean ids chosen in the "instType" field stay
 * on. The product service holds the state that both loops change.
 */
package com.dranetor.monitor.setup;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public class InstallationPanel extends HDescriptiveUserInput{

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Deactivates all product features, then activates
	 * the installation types selected by the user
	 */
	public boolean queryExit(WizardBeanEvent event) 
	{
		boolean value=super.queryExit(event);
		String[] type=(String[])getInputField("instType").getValue();
		ProductService product=null;
		try 
		{
			product=(ProductService)getService("productService");
			Properties filter = new Properties();
			filter.put( "filter.class", "com.installshield.product.ProductFeature" );

			String root = product.getProductTreeRoot( "/product.xml" );
			Properties[] features = product.getProductBeanChildren( "/product.xml", root, new String[] { "beanId" }, filter );
			for ( int i = 0; i < features.length; i++ ) 
			{
				product.setRetainedProductBeanProperty( "/product.xml", features[i].getProperty("beanId"), "active", "False");	
			}
			// Every feature is switched off before the chosen ones are switched on; in the other
			// order the first loop would clear the selection. For example, features A, B and C
			// with {B} chosen end as A False, B True, C False.
			for (int i=0;i<type.length;i++)
			{
				product.setRetainedProductBeanProperty( "/product.xml", type[i], "active", "True");	
			}
		} 
		catch (ServiceException e) 
		{
			value=false;
		}
		return value;
	}
}
