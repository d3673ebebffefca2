package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录一页的数据
 * 
 */
public class EntityUserWalletBean {

	// 当前页的记录
	public List<EntityUserWalletChangeLogBean> logBeanList = new ArrayList<EntityUserWalletChangeLogBean>();

	// 记录总数
	public int count;
}
