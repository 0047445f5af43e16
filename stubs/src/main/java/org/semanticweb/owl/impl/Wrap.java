// Stand-in for OWL API 2 (no registry serves it): turns OWL API 5 objects into the OWL API 2 types
// this project calls and back. Each OWL API 2 object is a proxy over one OWL API 5 object, so equality,
// hashing and ordering are those of OWL API 5 and toString renders short names as OWL API 2 did.
package org.semanticweb.owl.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.semanticweb.owl.model.*;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.HasIRI;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.util.SimpleRenderer;
import org.semanticweb.owlapi.util.SimpleShortFormProvider;

public final class Wrap {

	/** The OWL API 2 type of each OWL API 5 axiom type; the others are plain OWLAxiom. */
	private static final Map<AxiomType<?>, Class<?>> AXIOM_TYPES = new HashMap<AxiomType<?>, Class<?>>();
	static {
		AXIOM_TYPES.put(AxiomType.SUBCLASS_OF, OWLSubClassAxiom.class);
		AXIOM_TYPES.put(AxiomType.EQUIVALENT_CLASSES, OWLEquivalentClassesAxiom.class);
		AXIOM_TYPES.put(AxiomType.DISJOINT_CLASSES, OWLDisjointClassesAxiom.class);
		AXIOM_TYPES.put(AxiomType.DISJOINT_UNION, OWLDisjointUnionAxiom.class);
		AXIOM_TYPES.put(AxiomType.CLASS_ASSERTION, OWLClassAssertionAxiom.class);
		AXIOM_TYPES.put(AxiomType.SAME_INDIVIDUAL, OWLSameIndividualsAxiom.class);
		AXIOM_TYPES.put(AxiomType.DIFFERENT_INDIVIDUALS, OWLDifferentIndividualsAxiom.class);
		AXIOM_TYPES.put(AxiomType.OBJECT_PROPERTY_ASSERTION, OWLObjectPropertyAssertionAxiom.class);
		AXIOM_TYPES.put(AxiomType.NEGATIVE_OBJECT_PROPERTY_ASSERTION, OWLNegativeObjectPropertyAssertionAxiom.class);
		AXIOM_TYPES.put(AxiomType.DATA_PROPERTY_ASSERTION, OWLDataPropertyAssertionAxiom.class);
		AXIOM_TYPES.put(AxiomType.NEGATIVE_DATA_PROPERTY_ASSERTION, OWLNegativeDataPropertyAssertionAxiom.class);
		AXIOM_TYPES.put(AxiomType.OBJECT_PROPERTY_DOMAIN, OWLObjectPropertyDomainAxiom.class);
		AXIOM_TYPES.put(AxiomType.OBJECT_PROPERTY_RANGE, OWLObjectPropertyRangeAxiom.class);
		AXIOM_TYPES.put(AxiomType.SUB_OBJECT_PROPERTY, OWLObjectSubPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.EQUIVALENT_OBJECT_PROPERTIES, OWLEquivalentObjectPropertiesAxiom.class);
		AXIOM_TYPES.put(AxiomType.DISJOINT_OBJECT_PROPERTIES, OWLDisjointObjectPropertiesAxiom.class);
		AXIOM_TYPES.put(AxiomType.INVERSE_OBJECT_PROPERTIES, OWLInverseObjectPropertiesAxiom.class);
		AXIOM_TYPES.put(AxiomType.SUB_PROPERTY_CHAIN_OF, OWLObjectPropertyChainSubPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.FUNCTIONAL_OBJECT_PROPERTY, OWLFunctionalObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.INVERSE_FUNCTIONAL_OBJECT_PROPERTY, OWLInverseFunctionalObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.SYMMETRIC_OBJECT_PROPERTY, OWLSymmetricObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.ASYMMETRIC_OBJECT_PROPERTY, OWLAntiSymmetricObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.TRANSITIVE_OBJECT_PROPERTY, OWLTransitiveObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.REFLEXIVE_OBJECT_PROPERTY, OWLReflexiveObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.IRREFLEXIVE_OBJECT_PROPERTY, OWLIrreflexiveObjectPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.DATA_PROPERTY_DOMAIN, OWLDataPropertyDomainAxiom.class);
		AXIOM_TYPES.put(AxiomType.DATA_PROPERTY_RANGE, OWLDataPropertyRangeAxiom.class);
		AXIOM_TYPES.put(AxiomType.SUB_DATA_PROPERTY, OWLDataSubPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.EQUIVALENT_DATA_PROPERTIES, OWLEquivalentDataPropertiesAxiom.class);
		AXIOM_TYPES.put(AxiomType.DISJOINT_DATA_PROPERTIES, OWLDisjointDataPropertiesAxiom.class);
		AXIOM_TYPES.put(AxiomType.FUNCTIONAL_DATA_PROPERTY, OWLFunctionalDataPropertyAxiom.class);
		AXIOM_TYPES.put(AxiomType.DECLARATION, OWLDeclarationAxiom.class);
		AXIOM_TYPES.put(AxiomType.SWRL_RULE, SWRLRule.class);
		AXIOM_TYPES.put(AxiomType.ANNOTATION_ASSERTION, OWLEntityAnnotationAxiom.class);
	}

	private static final Map<String, Method> METHODS = new ConcurrentHashMap<String, Method>();

	private Wrap() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends OWLObject> T wrap(org.semanticweb.owlapi.model.OWLObject o) {
		if (o == null)
			return null;
		return (T) Proxy.newProxyInstance(Wrap.class.getClassLoader(), new Class<?>[] { typeOf(o) }, new Handler(o));
	}

	/** The OWL API 5 object behind an OWL API 2 one. */
	@SuppressWarnings("unchecked")
	public static <T extends org.semanticweb.owlapi.model.OWLObject> T v5(Object o) {
		if (o instanceof OWLOntologyImpl)
			return (T) ((OWLOntologyImpl) o).ontology;
		return o == null ? null : (T) ((Handler) Proxy.getInvocationHandler(o)).v5;
	}

	public static <T extends OWLObject> Set<T> wrapAll(Collection<? extends org.semanticweb.owlapi.model.OWLObject> objects) {
		Set<T> result = new LinkedHashSet<T>();
		for (org.semanticweb.owlapi.model.OWLObject o : objects)
			result.add(Wrap.<T>wrap(o));
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T extends org.semanticweb.owlapi.model.OWLObject> Set<T> v5All(Collection<?> objects) {
		Set<T> result = new LinkedHashSet<T>();
		for (Object o : objects)
			result.add((T) v5(o));
		return result;
	}

	/** OWL API 2 printed an entity by its short name and anything else in functional style over short names. */
	static String render(org.semanticweb.owlapi.model.OWLObject o) {
		if (o instanceof HasIRI && o instanceof org.semanticweb.owlapi.model.OWLEntity)
			return ((HasIRI) o).getIRI().getShortForm();
		SimpleRenderer renderer = new SimpleRenderer();
		renderer.setShortFormProvider(new SimpleShortFormProvider());
		return renderer.render(o);
	}

	private static Class<?> typeOf(org.semanticweb.owlapi.model.OWLObject o) {
		if (o instanceof org.semanticweb.owlapi.model.OWLAxiom) {
			Class<?> type = AXIOM_TYPES.get(((org.semanticweb.owlapi.model.OWLAxiom) o).getAxiomType());
			return type == null ? OWLAxiom.class : type;
		}
		if (o instanceof org.semanticweb.owlapi.model.OWLClass)
			return OWLClass.class;
		if (o instanceof OWLClassExpression)
			return OWLDescription.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLObjectProperty)
			return OWLObjectProperty.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLObjectPropertyExpression)
			return OWLObjectPropertyExpression.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLDataProperty)
			return OWLDataProperty.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLIndividual)
			return OWLIndividual.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLEntity)
			return OWLEntity.class;
		if (o instanceof OWLLiteral)
			return OWLConstant.class;
		if (o instanceof org.semanticweb.owlapi.model.OWLAnnotation)
			return OWLAnnotation.class;
		return OWLObject.class;
	}

	/** Results of OWL API 5 calls as OWL API 2 values. */
	private static Object convert(Object r) {
		if (r instanceof Optional)
			r = ((Optional<?>) r).orElse(null);
		// Every collection, lists included, comes back as an insertion-ordered Set, so repeated
		// elements collapse; OWL API 2 returned a List for members such as a property chain.
		if (r instanceof org.semanticweb.owlapi.model.OWLObject && !(r instanceof IRI))
			return wrap((org.semanticweb.owlapi.model.OWLObject) r);
		if (r instanceof IRI)
			return ((IRI) r).toURI();
		if (r instanceof Collection) {
			Set<Object> result = new LinkedHashSet<Object>();
			for (Object o : (Collection<?>) r)
				result.add(convert(o));
			return result;
		}
		return r;
	}

	private static final class Handler implements InvocationHandler {
		final org.semanticweb.owlapi.model.OWLObject v5;

		Handler(org.semanticweb.owlapi.model.OWLObject v5) {
			this.v5 = v5;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("equals"))
				return args[0] != null && Proxy.isProxyClass(args[0].getClass())
						&& Proxy.getInvocationHandler(args[0]) instanceof Handler && v5.equals(v5(args[0]));
			if (name.equals("hashCode"))
				return v5.hashCode();
			if (name.equals("toString"))
				return render(v5);
			if (name.equals("compareTo"))
				return v5.compareTo(v5(args[0]));
			// An axiom whose OWL API 5 type has no entry in AXIOM_TYPES is proxied as plain
			// OWLAxiom, and its accept calls no visit method, whereas every OWL API 2 axiom called
			// the visit overload for its own type.
			if (name.equals("accept")) {
				Class<?> type = proxy.getClass().getInterfaces()[0];
				if (type != OWLAxiom.class)
					call(OWLAxiomVisitor.class.getMethod("visit", type), args[0], proxy);
				return null;
			}
			// members OWL API 2 named differently
			if (name.equals("getURI"))
				return v5 instanceof HasIRI ? ((HasIRI) v5).getIRI().toURI() : null;
			if (name.equals("getDescriptions"))
				name = "getClassExpressions";
			else if (name.equals("getDescription"))
				name = "getClassExpression";
			else if (name.equals("isOWLIndividual"))
				name = "isOWLNamedIndividual";
			else if (name.equals("getAnnotationURI"))
				return ((org.semanticweb.owlapi.model.OWLAnnotation) v5).getProperty().getIRI().toURI();
			else if (name.equals("isAnnotationByConstant"))
				return ((org.semanticweb.owlapi.model.OWLAnnotation) v5).getValue().isLiteral();
			else if (name.equals("getAnnotationValueAsConstant"))
				return convert(((org.semanticweb.owlapi.model.OWLAnnotation) v5).getValue().asLiteral());
			String key = v5.getClass().getName() + "#" + name;
			Method target = METHODS.get(key);
			if (target == null) {
				target = v5.getClass().getMethod(name);
				target.setAccessible(true);
				METHODS.put(key, target);
			}
			return convert(call(target, v5));
		}

		private static Object call(Method method, Object target, Object... args) throws Throwable {
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}
