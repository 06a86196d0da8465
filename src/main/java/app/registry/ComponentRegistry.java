package app.registry;

import c.c.c.d_2;
import c.c.c.k.d0.b_2;
import c.c.c.r.a_2;

import java.util.HashMap;

public class ComponentRegistry {
	public ComponentRegistry(d_2 context, a_2<b_2> singleThreadExecutor){
		new HashMap<>();
	}
}
