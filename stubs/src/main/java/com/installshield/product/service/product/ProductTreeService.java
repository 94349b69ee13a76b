// Stand-in for the InstallShield product service that the wizard serves as "productService": the
// product tree as a root with the features under it, and the properties retained for each
// feature. The members the setup beans call, and addFeature to declare a feature of the tree.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ProductTreeService implements ProductService {

	private static final String ROOT = "product";

	private final Map features = new TreeMap();

	/** Declares a feature under the root, as the installer's product tree does. */
	public void addFeature(String beanId) {
		features.put(beanId, new Properties());
	}

	/** The features by bean id, each with its retained properties. */
	public Map getFeatures() {
		return features;
	}

	public String getProductTreeRoot(String source) {
		return ROOT;
	}

	/** The features under the root, each given by its beanId. */
	public Properties[] getProductBeanChildren(String source, String beanId, String[] properties, Properties filter) {
		if (!ROOT.equals(beanId))
			return new Properties[0];
		Properties[] children = new Properties[features.size()];
		Iterator ids = features.keySet().iterator();
		for (int i = 0; i < children.length; i++) {
			children[i] = new Properties();
			children[i].setProperty("beanId", (String) ids.next());
		}
		return children;
	}

	public void setRetainedProductBeanProperty(String source, String beanId, String property, Object value)
		throws ServiceException {
		Properties retained = (Properties) features.get(beanId);
		if (retained == null)
			throw new ServiceException("no feature " + beanId);
		retained.put(property, value);
	}
}
