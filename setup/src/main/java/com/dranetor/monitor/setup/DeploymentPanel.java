/*
 * Panel that, when the user leaves it, marks the ProductFeature children of the product tree root
 * as active before the usual exit check runs.
 */
package com.dranetor.monitor.setup;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

/**
 * Custom implementation of a standard deployment panel.
 * On exit it marks every product feature as active.
 */
public class DeploymentPanel extends HDescriptiveUserInput {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
    
    public boolean queryExit(WizardBeanEvent event) {
        ProductService product = null; 
        try {
            // The query asks only for the beanId of the children of the root in /product.xml,
            // filtered to ProductFeature beans.
            product = (ProductService)getService("productService"); 
            Properties filter = new Properties(); 
            filter.put("filter.class","com.installshield.product.ProductFeature"); 
            String root = product.getProductTreeRoot("/product.xml"); 
            Properties[] features = product.getProductBeanChildren("/product.xml",root, new String[] {"beanId"} , filter); 
            // Each returned feature id gets the retained property active set to True.
            for(int i = 0; i < features.length; i++) product.setRetainedProductBeanProperty("/product.xml",features[i].getProperty("beanId"), "active", "True"); 
        } catch(ServiceException e){;}
        // A service failure above skips the remaining updates, but the superclass result still
        // decides whether the panel may be left.
        return super.queryExit(event);
    }
}
