// Stand-in for the InstallShield ProductService: the product tree's beans and their retained properties.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface ProductService {

	String getProductTreeRoot(String source) throws ServiceException;

	Properties[] getProductBeanChildren(String source, String beanId, String[] properties, Properties filter)
		throws ServiceException;

	void setRetainedProductBeanProperty(String source, String beanId, String property, Object value)
		throws ServiceException;
}
