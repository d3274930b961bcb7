/*
 * Wraps each edge's node in an Order, keeping the list's size and order.
 */
package app.order;

import g.j.a.e6;
import g.j.a.i6;

import java.util.List;

public class OrderList { public Order[] orders; public OrderList(List<i6> orders) { this.orders = new Order[orders.size()]; for(int i = 0; i < this.orders.length; i++) { this.orders[i] = new Order((e6) orders.get(i).a("node")); } } }
