/*
 * Response bean that carries a list of users on top of the inherited status and message.
 */
package com.alraro.funscan.api.resopnse;

import com.alraro.funscan.bean.UserBean;

import java.util.List;

public class YourResponseBean extends BaseBean {

	public List<UserBean> data;
}
